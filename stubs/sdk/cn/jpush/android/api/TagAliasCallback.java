// Stand-in for the JPush SDK's alias/tag result callback: the app (jpush/PushUtils.setPushAlias)
// implements gotResult and treats code 0 as "alias set".
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
