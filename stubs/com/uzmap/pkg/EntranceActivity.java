// Stand-in for the APICloud engine's launcher activity (the engine itself is not rebuilt here).
package com.uzmap.pkg;

import com.uzmap.pkg.uzcore.UZAppActivity;

public class EntranceActivity extends UZAppActivity {
}
