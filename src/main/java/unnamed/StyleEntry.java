/*
 * Pairs a string key and a value with a theme collection.
 */
package unnamed;

public final class StyleEntry {
    
    public String key;
    
    public String value;
    
    public ModeStateCollection theme;
    
}
