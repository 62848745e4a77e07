package com.cyralix.conflict.reflectionfunction;

import com.cyralix.logging.ide.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class InvokeReflectionFunc {

	/**
	 * Calls the public static method MethodName of ClassName (when ClassName is empty, MethodName
	 * is "class.method") with the String arguments turned into its parameter types, and gives its
	 * result as text: "" for void or null, and "" with a log line when the class or method is
	 * missing or the call throws.
	 */
	public static Object InvokeReflectionFunction(String ClassName, String MethodName, Object[] Args) {
		String Name = MethodName;
		if (ClassName == null || ClassName.isEmpty()) {
			// For example, "a.b.Calc.run" gives class "a.b.Calc" and method "run". With no dot,
			// the class name is "", so forName throws and the call is logged.
			int Dot = MethodName.lastIndexOf('.');
			ClassName = MethodName.substring(0, Math.max(Dot, 0));
			Name = MethodName.substring(Dot + 1);
		}
		try {
			// getMethods lists only public methods, inherited ones too, in no fixed order. When
			// two overloads both accept the arguments, which one runs is not fixed.
			for (Method method : Class.forName(ClassName).getMethods()) {
				if (!method.getName().equals(Name) || !Modifier.isStatic(method.getModifiers())
						|| method.getParameterCount() != Args.length)
					continue;
				Object[] Params = ConvertArgs(method.getParameterTypes(), Args);
				// an overload whose parameter types the arguments do not fit is passed over
				if (Params == null)
					continue;
				// The null target works because only static methods get past the filter above.
				// Args must not be null, or Args.length throws first.
				Object Result = method.invoke(null, Params);
				return Result == null ? "" : String.valueOf(Result);
			}
			// Reached when no public static method with this name and argument count accepts the
			// arguments.
			LogManager.getInstance().error("Conflict", "No method " + MethodName + " for " + Args.length + " arguments");
		} catch (ClassNotFoundException | IllegalAccessException e) {
			LogManager.getInstance().error("Conflict", "Cannot call " + MethodName + ": " + e);
		} catch (InvocationTargetException e) {
			LogManager.getInstance().error("Conflict", MethodName + " failed: " + e.getCause());
		}
		return "";
	}

	/**
	 * Gives null when a parameter type is not String, double, int, long or boolean, boxed or not,
	 * or when a number fails to parse. A null argument becomes the text "null". Boolean.valueOf
	 * never fails; any text other than "true", in any case, gives false.
	 */
	private static Object[] ConvertArgs(Class<?>[] Types, Object[] Args) {
		Object[] Params = new Object[Args.length];
		try {
			for (int i = 0; i < Args.length; i++) {
				String Arg = String.valueOf(Args[i]);
				Class<?> Type = Types[i];
				if (Type == String.class)
					Params[i] = Arg;
				else if (Type == double.class || Type == Double.class)
					Params[i] = Double.valueOf(Arg);
				else if (Type == int.class || Type == Integer.class)
					Params[i] = Integer.valueOf(Arg);
				else if (Type == long.class || Type == Long.class)
					Params[i] = Long.valueOf(Arg);
				else if (Type == boolean.class || Type == Boolean.class)
					Params[i] = Boolean.valueOf(Arg);
				else
					return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return Params;
	}
}
