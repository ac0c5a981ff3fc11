/*
 * A BasicJSInterface that rewrites two incoming message ids before the base class handles them and
 * leaves every other id as it is.
 */
package com.jalvirex.android.test.others;

import android.content.Context;

import com.jalvirex.android.app_engine.basic.BasicJSInterface;
import com.jalvirex.android.app_engine.interfaces.IAppControl;

public class MsgIdMappingJSInterface extends BasicJSInterface {

    public MsgIdMappingJSInterface(Context context, IAppControl iAppControl) {
        super(context, iAppControl);
    }

    /**
     * Only the exact strings 50003 and 50002 are mapped, to 1001 and 1000. A null id throws on
     * equals.
     */
    @Override
    protected String transferMsgId(String id) {
        if (id.equals("50003")) {
            return "1001";
        } else if (id.equals("50002")) {
            return "1000";
        }
        return id;
    }
}
