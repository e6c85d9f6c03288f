/* Stand-in for XUpdate (com.xuexiang.xupdate): the version check runs through the app's own IUpdateHttpService, IUpdateParser and IUpdatePrompter; downloading and installing are not rebuilt. */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

/**
 * The running version check, as the prompter sees it.
 */
public interface IUpdateProxy {

    Context getContext();

    String getUrl();
}
