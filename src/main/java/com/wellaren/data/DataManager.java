/*
 * Holds the modules and pages read from data.json and finds them by module id with a linear scan;
 * the scan returns the first match, or null when none matches. A null id throws
 * NullPointerException once it is compared.
 */
package com.wellaren.data;

import java.util.List;

public class DataManager {
    private List<Module> modules;
    private List<Web> webs;

    public List<Module> getModules() {
        return modules;
    }

    public Module getModule(Long id) {
        for (Module module : modules) {
            if (module.getId() == id) return module;
        }
        return null;
    }

    public Web getWeb(Long moduleId) {
        for (Web web : webs) {
            if (web.moduleId == moduleId) return web;
        }
        return null;
    }
}
