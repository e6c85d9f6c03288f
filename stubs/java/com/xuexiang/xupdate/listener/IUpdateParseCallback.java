/* Stand-in for XUpdate (com.xuexiang.xupdate): the version check runs through the app's own IUpdateHttpService, IUpdateParser and IUpdatePrompter; downloading and installing are not rebuilt. */
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * How an asynchronous parser hands back its result.
 */
public interface IUpdateParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
