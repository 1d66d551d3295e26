/*
 * Callback that receives a single raw List of results through onResult.
 */
package callback;

import java.util.List;

public interface ResultListener {


  void onResult(List objects);
}
