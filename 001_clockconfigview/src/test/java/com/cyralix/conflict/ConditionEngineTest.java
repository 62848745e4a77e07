/*
 * Exercises the clock-rule engine on a tiny in-memory tree. XML rule text is parsed into relation
 * groups by NewConditionXmlParse, then judged by NewConflictCheck.PrivilegeCheck against the
 * controls held in RCUCondition's static maps. Other tests check three more pieces: ExtendNode
 * elements split into formula expressions and reflective function calls, CalculatorFunctions keeps
 * precedence and rejects bad input, and InvokeReflectionFunc calls a static method by name. A last
 * test has Privilege2Sentences write a nested rule as indented sentences. The static maps are
 * shared state, so tree() fills them once before all tests and clear() empties them afterwards.
 */
package com.cyralix.conflict;

import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.reflectionfunction.InvokeReflectionFunc;
import com.cyralix.conflict.tool.CalculatorFunctions;
import com.cyralix.conflict.tool.Privilege2Sentences;
import com.cyralix.conflict.xmlparse.NewConditionXmlParse;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the clock tree runs on: parsing, evaluating, calculating, calling and describing them.
 */
class ConditionEngineTest {

	// SEL selects SEL_A; DIV shows /2, whose value is 2
	@BeforeAll
	static void tree() {
		// Runs first so that nothing another test class left in the shared static maps mixes with
		// this tree.
		clear();
		RCUConfigControlGroup group = new RCUConfigControlGroup();
		group.setName("SEL");
		// The sixth argument marks the selected choice, "true" for SEL_A only, so a Type 1
		// condition naming SEL_A holds and one naming SEL_B fails.
		group.insertControltoGroup("SEL_A", "IN", "0", "0", null, "true", null, null, null);
		group.insertControltoGroup("SEL_B", "IN", "0", "0", null, "false", null, null, null);
		RCUCondition.RCUConfigControlGroupMap.put("SEL", group);
		RCUConfigControl divider = new RCUConfigControl();
		divider.setName("DIV");
		// The enum item marked "true" is value 2 with text /2, the one the Type 4 conditions below
		// compare against.
		divider.InsertEnumValueItem("1", "false", "/1", null, null, null, null);
		divider.InsertEnumValueItem("2", "true", "/2", null, null, null, null);
		divider.setDisplayText("/2");
		RCUCondition.RCUConfigControlMap.put("DIV", divider);
	}

	/**
	 * Also called at the start of tree(), so it doubles as a reset before the tree is built.
	 */
	@AfterAll
	static void clear() {
		RCUCondition.RCUConfigControlGroupMap.clear();
		RCUCondition.RCUConfigControlMap.clear();
	}

	/**
	 * Parses a whole XML string with dom4j and returns the root element, which is the form the
	 * parser methods take.
	 */
	static Element xml(String text) throws Exception {
		return DocumentHelper.parseText(text).getRootElement();
	}

	/**
	 * The root must be a Relation element whose Type attribute picks AND or OR; it is parsed into
	 * a group and then judged.
	 */
	static boolean check(String relation) throws Exception {
		return NewConflictCheck.PrivilegeCheck(NewConditionXmlParse.ParseNewConditionRelationNode(xml(relation)));
	}

	/**
	 * Both are Type 1 conditions on the SEL selector; only HOLDS names the selected choice.
	 */
	static final String HOLDS = "<Condition Type='1' ControlName='SEL' Value='SEL_A'/>";
	static final String FAILS = "<Condition Type='1' ControlName='SEL' Value='SEL_B'/>";

	@Test
	void groupsCombineTheirConditions() throws Exception {
		// AND needs every member, so HOLDS with FAILS is false; OR is true once any member holds,
		// whatever the order.
		assertFalse(check("<Relation Type='AND'>" + HOLDS + FAILS + "</Relation>"));
		assertTrue(check("<Relation Type='OR'>" + FAILS + HOLDS + "</Relation>"));
		assertFalse(check("<Relation Type='OR'>" + FAILS + "</Relation>"));
		// Groups nest and the inner result feeds the outer one: AND(HOLDS, OR(FAILS, HOLDS)) is
		// true, AND(HOLDS, OR(FAILS)) is false.
		assertTrue(check("<Relation Type='AND'>" + HOLDS + "<Relation Type='OR'>" + FAILS + HOLDS + "</Relation></Relation>"));
		assertFalse(check("<Relation Type='AND'>" + HOLDS + "<Relation Type='OR'>" + FAILS + "</Relation></Relation>"));
		assertTrue(check("<Relation Type='AND'><Condition Type='4' ControlName='DIV' Value='2'/></Relation>"));
		// An OR group with no members counts as holding, and so does a null group.
		assertTrue(check("<Relation Type='OR'/>"));
		assertTrue(NewConflictCheck.PrivilegeCheck(null));
		// Type 3 on the same selected choice is judged false, so the condition type, not only the
		// names, decides the result.
		assertFalse(check("<Relation Type='OR'><Condition Type='3' ControlName='SEL' Value='SEL_A'/></Relation>"));
	}

	@Test
	void extendNodesParseIntoFunctionsAndExpressions() throws Exception {
		// Both parsers get the same element list: the node with Type and Expression becomes an
		// expression, the one with InterFace a function, and each parser keeps only its own kind,
		// keyed by Name.
		List<Element> nodes = xml("<Control>"
				+ "<ExtendNode Name='UpdateValue' Type='CommonFormula' Expression='[p0]/[p1]' Format='%.2f'>"
				+ "<ParamNode ControlName='CK_AHB'/><ParamNode Value='2'/></ExtendNode>"
				+ "<ExtendNode Name='Peak' InterFace='java.lang.Math.max'>"
				+ "<ParamNode ControlName='A'/><ParamNode ControlName='B'/></ExtendNode></Control>").elements("ExtendNode");
		Map<String, ExpressionEvaluationInfo> expressions = NewConditionXmlParse.ParseExpressionEvaluationNode(nodes);
		Map<String, ExtendFunctionNodeInfo> functions = NewConditionXmlParse.ParseExtendFunctionNode(nodes);
		assertEquals(List.of("UpdateValue"), new ArrayList<String>(expressions.keySet()));
		assertEquals(List.of("Peak"), new ArrayList<String>(functions.keySet()));
		ExpressionEvaluationInfo expression = expressions.get("UpdateValue");
		assertEquals("CommonFormula", expression.getType());
		assertEquals("[p0]/[p1]", expression.getExpression());
		assertEquals("%.2f", expression.getFormat());
		// ParamNode children keep document order: the first names control CK_AHB, the second
		// carries the literal 2.
		assertEquals("CK_AHB", expression.getParamNodeList().get(0).getControlName());
		assertEquals("2", expression.getParamNodeList().get(1).getValue());
		assertEquals("java.lang.Math.max", functions.get("Peak").getInterFace());
		assertEquals("B", functions.get("Peak").getParamNodeList().get(1).getControlName());
	}

	@Test
	void theCalculatorKeepsPrecedenceAndRefusesMalformedExpressions() {
		CalculatorFunctions calculator = new CalculatorFunctions();
		// Multiplication binds tighter, so 2+3*4 is 2+12 = 14; brackets override that, giving 5*4
		// = 20.
		assertEquals(14, calculator.calculate("2+3*4"));
		assertEquals(20, calculator.calculate("(2 + 3) * 4"));
		// The minus applies to the whole bracket: -(2.0)/4 = -0.5.
		assertEquals(-0.5, calculator.calculate("-(1.5+0.5)/4"));
		// Operators of one level group from the left: (8/4)/2 = 1 and (7-2)-2 = 3, not 4 and 7.
		assertEquals(1, calculator.calculate("8/4/2"));
		assertEquals(3, calculator.calculate("7-2-2"));
		// Each bad input, the empty string included, must raise IllegalArgumentException with the
		// offending text in its message.
		for (String malformed : new String[] { "2+*3", "(2+3", "2)", "1.2.3", "" }) {
			IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> calculator.calculate(malformed));
			assertTrue(error.getMessage().contains(malformed));
		}
	}

	@Test
	void aFunctionIsCalledByNameWithItsArgumentsConverted() {
		// With an empty class name the second argument is split at its last dot into class and
		// method. String arguments are converted to fit, so max("3","5.5") yields "5.5". When a
		// class is given, the second argument is the bare method.
		assertEquals("5.5", InvokeReflectionFunc.InvokeReflectionFunction("", "java.lang.Math.max", new Object[] { "3", "5.5" }));
		assertEquals("42", InvokeReflectionFunc.InvokeReflectionFunction("java.lang.Integer", "parseInt", new Object[] { "42" }));
		// An unknown method, an unknown class and an argument that cannot be converted all come
		// back as an empty string, not an exception.
		assertEquals("", InvokeReflectionFunc.InvokeReflectionFunction("", "java.lang.Math.nothing", new Object[] { "1" }));
		assertEquals("", InvokeReflectionFunc.InvokeReflectionFunction("", "no.such.Type.max", new Object[] { "1" }));
		assertEquals("", InvokeReflectionFunc.InvokeReflectionFunction("", "java.lang.Integer.parseInt", new Object[] { "x" }));
	}

	@Test
	void aNestedRuleIsWrittenOneLineAConditionIndentedByLevel() throws Exception {
		// The rule is AND(HOLDS, OR(CK range, DIV is 2, DIV is 3)).
		NewRelationGroup rule = NewConditionXmlParse.ParseNewConditionRelationNode(xml("<Relation Type='AND'>" + HOLDS
				+ "<Relation Type='OR'><Condition Type='2' ControlName='CK' MinValue='8' MaxValue='72'/>"
				+ "<Condition Type='4' ControlName='DIV' Value='2'/><Condition Type='4' ControlName='DIV' Value='3'/></Relation></Relation>"));
		StringBuilder out = new StringBuilder();
		List<String> names = new ArrayList<String>();
		// At level 1 the outer conditions get two spaces and each nesting adds two more. The inner
		// group's connector (getOR_STR) goes on its own line at the outer indent, before its
		// members. Each condition's control name is appended to names in visit order, duplicates
		// kept.
		Privilege2Sentences.parseRelation(rule, 1, out, false, names);
		String n = System.lineSeparator();
		// DIV's value 2 prints as its enum text /2, while 3 has no such item and prints as given.
		assertEquals("  SEL selects SEL_A" + n + "  " + Privilege2Sentences.getOR_STR() + n
				+ "    CK is above 8 and at most 72" + n + "    DIV is /2" + n + "    DIV is 3" + n, out.toString());
		assertEquals(List.of("SEL", "CK", "DIV", "DIV"), names);
		out.setLength(0);
		// At level 0 with the flag set, the AND connector has its own line and is followed
		// directly by the inner range condition at two spaces; a null name list is accepted.
		Privilege2Sentences.parseRelation(rule, 0, out, true, null);
		assertTrue(out.toString().contains(n + Privilege2Sentences.getAND_STR() + n + "  CK is"));
	}
}
