// Stand-in for the NetEase IM UIKit's SessionCustomization: per-chat screen settings, passed as
// the "customization" extra to the P2P chat screen (jpush/NimNotyActivity), hence Serializable.
// The app always passes null; the stand-in holds no settings.
package com.netease.nim.uikit.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
