/*
 * Scores density metrics by returning their icon padding unchanged as the integer score.
 */
package unnamed;

final class DefaultMeasurer
    implements IntScorer
{

    DefaultMeasurer()
    {
    }

    @Override
    public final int score(DensityMetrics densitymetrics)
    {
        return densitymetrics.getIconPadding();
    }
}
