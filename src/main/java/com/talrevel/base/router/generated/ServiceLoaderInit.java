/*
 * Runs the registration step of each module in a fixed order: library defaults first, then the
 * base module's entries, then the app's.
 */
package com.talrevel.base.router.generated;

import com.talrevel.base.router.generated.service.ServiceInit_App;
import com.talrevel.base.router.generated.service.ServiceInit_BaseModule;

import app.support.base.router.components.loader.DefaultServiceInit;

public class ServiceLoaderInit {

    public static void init(){
        DefaultServiceInit.init();
        ServiceInit_BaseModule.init();
        ServiceInit_App.init();
    }
}
