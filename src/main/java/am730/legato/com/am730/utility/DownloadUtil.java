/*
 * Lazily created singleton over the FileDownloader library. DownloadSingleTask starts one download
 * to a path with a listener, while DownloadMuitlTask runs a list of tasks together as a queue set
 * sharing one listener, with progress callbacks off and one automatic retry.
 */
package am730.legato.com.am730.utility;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

public class DownloadUtil {
    public static DownloadUtil du;
    private Context context;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized DownloadUtil getInstance(Context context){
        if(du == null){
            du = new DownloadUtil(context);
        }
        return du;
    }

    public void DownloadSingleTask(String url, String folderPath, FileDownloadListener downloadListener){
        FileDownloader.getImpl().create(url)
                        .setPath(folderPath)
                        .setListener(downloadListener).start();
    }

    public void DownloadMuitlTask(List<BaseDownloadTask> list, FileDownloadListener downloadListener) {
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        queueSet.disableCallbackProgressTimes();

        queueSet.setAutoRetryTimes(1);
        // 所有任务并行下载
        queueSet.downloadTogether(list);
        queueSet.start();
    }
}
