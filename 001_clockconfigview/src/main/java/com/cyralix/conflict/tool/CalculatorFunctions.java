/*
 * Parses by recursive descent over the shared fields Text and Pos, which calculate resets.
 * ParseSum handles + and -, ParseProduct handles * and /, and ParseFactor handles signs,
 * parentheses and numbers, so * and / bind tighter and each level is left-associative.
 */
package com.cyralix.conflict.tool;

/**
 * Evaluates + - * / with parentheses, unary minus and decimals; blanks are ignored.
 */
public class CalculatorFunctions {
	private String Expression;
	private String Text;
	private int Pos;

	public double calculate(String expression) {
		Expression = expression;
		// Blanks are stripped first so Pos steps over tokens only, while Expression keeps the raw
		// text for the error message.
		Text = expression.replaceAll("\\s", "");
		Pos = 0;
		double Result = ParseSum();
		// Anything left unparsed, as in "2)3", is an error rather than being ignored.
		if (Pos != Text.length())
			throw Malformed();
		return Result;
	}

	private double ParseSum() {
		double Value = ParseProduct();
		while (Pos < Text.length()) {
			char Oper = Text.charAt(Pos);
			if (Oper == '+') {
				Pos++;
				// Example: "2+3*4" gives 2, then + adds ParseProduct's 12, for 14; "8-2-1" gives
				// 5.
				Value += ParseProduct();
			} else if (Oper == '-') {
				Pos++;
				Value -= ParseProduct();
			} else {
				break;
			}
		}
		return Value;
	}

	private double ParseProduct() {
		double Value = ParseFactor();
		while (Pos < Text.length()) {
			char Oper = Text.charAt(Pos);
			if (Oper == '*') {
				Pos++;
				Value *= ParseFactor();
			} else if (Oper == '/') {
				Pos++;
				Value /= ParseFactor();
			} else {
				break;
			}
		}
		return Value;
	}

	private double ParseFactor() {
		if (Pos < Text.length() && Text.charAt(Pos) == '-') {
			Pos++;
			return -ParseFactor();
		}
		if (Pos < Text.length() && Text.charAt(Pos) == '(') {
			Pos++;
			double Value = ParseSum();
			if (Pos >= Text.length() || Text.charAt(Pos) != ')')
				throw Malformed();
			Pos++;
			return Value;
		}
		int Start = Pos;
		while (Pos < Text.length() && (Character.isDigit(Text.charAt(Pos)) || Text.charAt(Pos) == '.'))
			Pos++;
		try {
			// An empty slice, as for "" or "2+", and a number like "1.2.3" both end as Malformed.
			return Double.parseDouble(Text.substring(Start, Pos));
		} catch (NumberFormatException e) {
			throw Malformed();
		}
	}

	private IllegalArgumentException Malformed() {
		return new IllegalArgumentException("Malformed expression: " + Expression);
	}
}
