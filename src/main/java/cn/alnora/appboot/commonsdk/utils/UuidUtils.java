/*
 * Synchronized so two first calls can't make different ids; an empty stored value counts as none,
 * and the new id is written back under local_uuid.
 */
package cn.alnora.appboot.commonsdk.utils;

import java.util.UUID;

import cn.alnora.lib_common.utils.MmkvHelper;

/**
 * This installation's device id: made once and kept.
 */
public final class UuidUtils {
    private static final String KEY = "local_uuid";

    private UuidUtils() {
    }

    public static synchronized String getLocalUuid() {
        String uuid = MmkvHelper.getString(KEY);
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            MmkvHelper.putString(KEY, uuid);
        }
        return uuid;
    }
}
