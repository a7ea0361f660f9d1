/*
 * Waits five seconds on its own thread, then sends an empty success string; an interruption during
 * the wait skips the callback.
 */
package com.bririvo.Modules.hardwareInfo;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

final class DelayTask implements Runnable {

    private UZModuleContext context;

    DelayTask(HardwareInfoModule m, UZModuleContext mc) {
        this.context = mc;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            context.success("",false,true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
