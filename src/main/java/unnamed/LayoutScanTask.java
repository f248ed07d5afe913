package unnamed;

import com.iflytek.thread.WorkTask;

/**
 * Worker that runs the scanner steps in a fixed order and checks for cancellation between steps.
 * The hook names do not match what each step does.
 */
final class LayoutScanTask extends WorkTask
{

	final LayoutSkinScanner scanner;

	LayoutScanTask(final LayoutSkinScanner scanner)
	{
		this.scanner = scanner;
	}//end LayoutScanTask

	@Override
	public final void execute()
	{
		//按昭扫描顺序，填充可用的皮肤
		this.scanner.onFinish();
		if (!scanner.cancelled)
		{
			this.scanner.onError();
		}//end if
		if (!scanner.cancelled)
		{
			LayoutSkinScanner.scanThemeLayouts(this.scanner);
		}//end if
		if (!scanner.cancelled)
		{
			this.scanner.onStart();
		}//end if
		if (!scanner.cancelled)
		{
			this.scanner.onCancel();
		}//end if
		if (!scanner.cancelled)
		{
			LayoutSkinScanner.scanUniversalLayouts(this.scanner);
		}//end if
		if (!scanner.cancelled)
		{
			// Progress is reported only when every step ran without cancellation.
			this.scanner.reportProgress(1);
		}//end if
	}//end execute

}//end LayoutScanTask
