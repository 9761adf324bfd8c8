/*
 * A RelativeLayout with only the context constructor, so it is built in code rather than inflated
 * from XML.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.content.Context;
import android.widget.RelativeLayout;

//Unityの画面の上に重ねる広告用のレイアウト
public class UnityLayout extends RelativeLayout {

    public UnityLayout(Context context) {
        super(context);
    }
}
