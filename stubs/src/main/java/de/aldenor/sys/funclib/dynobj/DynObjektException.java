// Stand-in for the function library's exception of dynamic objects (de.aldenor.sys.funclib.dynobj.DynObjektException).
package de.aldenor.sys.funclib.dynobj;

public class DynObjektException extends Exception {

	private static final long serialVersionUID = 1L;

	public DynObjektException(String text, Throwable ursache) {
		super(text, ursache);
	}
}
