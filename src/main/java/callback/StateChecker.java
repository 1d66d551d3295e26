/*
 * Contract for polling two boolean states: readiness and activity.
 */
package callback;

public interface StateChecker {


  boolean isReady();


  boolean isActive();
}
