/*
 * Holds an entry list, empty from construction, together with a root collection.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryList {
    
    public ArrayList items;
    
    public ModeStateCollection root;
    
    {
        items = new ArrayList();
    }
}
