/*
 * Scores density metrics by their header height.
 */
package unnamed;

final class ValueProvider implements IntScorer {
	@Override
	public final int score(DensityMetrics dm) {
		return dm.getHeaderHeight();
	}
}
