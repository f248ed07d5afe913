/*
 * Maps a DensityMetrics entry to an int score through its one package-private method.
 */
package unnamed;

interface IntScorer {
    int score(DensityMetrics entry);
}
