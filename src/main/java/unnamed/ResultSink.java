package unnamed;

import java.util.TreeMap;

public interface ResultSink
{
    /**
     * Receives the maps produced by one parse step.
     */
    void accept(TreeMap ini, TreeMap oldData, TreeMap iniDict, TreeMap thisData);
}
