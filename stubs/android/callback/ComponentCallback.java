// Stand-in for the callback type of an unidentified vendor UI component library (only AppUtils.createComponent names it; no method of it is called).
package callback;

public interface ComponentCallback {
}
