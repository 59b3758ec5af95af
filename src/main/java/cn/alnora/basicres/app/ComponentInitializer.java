/*
 * Callback that receives a Context and a GlobalConfig Builder to configure.
 */
package cn.alnora.basicres.app;

import android.content.Context;

import app.config.GlobalConfig.Builder;

public interface ComponentInitializer {
    void initComponent(Context context, Builder builder);
}
