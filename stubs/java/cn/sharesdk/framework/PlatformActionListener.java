/*
 * Stand-in for the sharing SDK's result callback: the Platform stand-in reports each share here.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener
{
	void onComplete(Platform platform, int action, HashMap res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
