/*
 * Application lifecycle hook for the share module, tagged with ModuleAppAnno, whose onCreate
 * passes the Application to the private init step.
 */
package share.boot;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.alnora.router.application.IApplicationLifecycle;
import cn.alnora.router.component.ModuleAppAnno;

@ModuleAppAnno
public class ShareAppLifecycle implements IApplicationLifecycle {


    @Override
    public void onCreate(@NonNull Application application) {
       init(application);
    }

    @Override
    public void onDestroy() {
    }

    private void init(Application application) {
    }
}
