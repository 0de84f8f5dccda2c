/*
 * The options of one module's page, held in data.json's ModuleWebs map under the module guid; the
 * field names match the JSON keys.
 */
package com.wellaren.metadata;

public class MetadataModuleWeb {
    public boolean IsShowAd;
    public String Data;
}
