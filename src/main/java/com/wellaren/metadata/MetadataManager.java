package com.wellaren.metadata;

import java.util.Map;

public class MetadataManager {
    private Map<String, MetadataModuleWeb> ModuleWebs;

    /**
     * @return null when the module has none
     */
    public MetadataModuleWeb getModuleWeb(String moduleGuid) {
        return ModuleWebs.get(moduleGuid);
    }
}
