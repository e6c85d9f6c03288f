/* Stand-in for XUpdate (com.xuexiang.xupdate): the version check runs through the app's own IUpdateHttpService, IUpdateParser and IUpdatePrompter; downloading and installing are not rebuilt. */
package com.xuexiang.xupdate.entity;

/**
 * How the prompt should look; the app's prompter draws its own dialog.
 */
public class PromptEntity {
}
