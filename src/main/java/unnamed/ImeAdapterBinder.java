/*
 * Binder over an ImeAdapterService that exposes its adapter manager through AdapterHolder. reset
 * starts loading and onResultReceived passes a download result in. isReady reports whether a
 * result is held, getAdapter takes it, and release resets the manager. Each call fetches the
 * manager from the service again.
 */
package unnamed;

import android.os.Binder;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.inputmethod.adapter.ImeAdapterService;

public final class ImeAdapterBinder extends Binder
    implements AdapterHolder
{

    public ImeAdapterBinder(ImeAdapterService _service)
    {
        service = _service;
    }

    @Override
    public final void reset()
    {
        ImeAdapterService.getAdapterManager(service).startLoading();
    }

    @Override
    public final void onResultReceived(AdapterResultInfoItem info)
    {
        ImeAdapterService.getAdapterManager(service).onDownloadResult(info);
    }

    @Override
    public final void release()
    {
        ImeAdapterService.getAdapterManager(service).reset();
    }

    @Override
    public final DataAdapter getAdapter()
    {
        return ImeAdapterService.getAdapterManager(service).takeResult();
    }

    @Override
    public final boolean isReady()
    {
        return ImeAdapterService.getAdapterManager(service).hasResult();
    }

    final ImeAdapterService service;
}
