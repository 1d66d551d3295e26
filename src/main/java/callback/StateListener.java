/*
 * Callback with three no-argument notifications: show, hide and reset.
 */
package callback;

public interface StateListener {


  void onShow();


  void onHide();


  void onReset();
}
