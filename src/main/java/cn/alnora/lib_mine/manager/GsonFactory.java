/*
 * Supplies the Gson that UserManager builds lazily, so invoke runs at most once for each
 * UserManager that asks.
 */
package cn.alnora.lib_mine.manager;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class GsonFactory extends Lambda<Gson> implements Function0<Gson> {
    public static final GsonFactory INSTANCE = new GsonFactory();

    GsonFactory() {
        // Arity 0: the lambda takes no arguments.
        super(0);
    }

    @Override
    @NotNull
    public final Gson invoke() {
        return new Gson();
    }

}
