/*
 * Stand-in for the update library's UpdateParser: parse(response) reads the check's answer.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateParser {
    Update parse(String response) throws Exception;
}
