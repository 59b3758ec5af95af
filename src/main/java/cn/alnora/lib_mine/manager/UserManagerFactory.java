/*
 * Creates the single UserManager on behalf of the synchronized lazy in UserManager, so invoke runs
 * only once, on the first getInstance call.
 */
package cn.alnora.lib_mine.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class UserManagerFactory extends Lambda<UserManager> implements Function0<UserManager> {
    public static final UserManagerFactory INSTANCE = new UserManagerFactory();

    UserManagerFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final UserManager invoke() {
        // Passes null because the marker constructor ignores its argument.
        return new UserManager(null);
    }

}
