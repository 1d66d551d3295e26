/*
 * Declares one asynchronous lookup that returns a Task of AppSetIdInfo.
 */
package appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

public abstract interface AppSetIdInfoProvider {
    public abstract Task<AppSetIdInfo> getAppSetIdInfo();
}
