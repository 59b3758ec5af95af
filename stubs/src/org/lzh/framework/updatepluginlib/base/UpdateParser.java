/*
 * Stand-in for the update library's UpdateParser: a(response) reads the check's answer.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateParser {
    Update a(String response) throws Exception;
}
