/*
 * Background part of clearing the cache. doInBackground deletes the cache directories off the main
 * thread, then onComplete shows the size that remains.
 */
package com.quaderia.mintour.ui;

import java.io.File;

import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.util.AsyncCallRunner;

// 异步清除缓存
class CacheClearTask extends AsyncCallRunner.AsyncCallback {
	final ClearCacheClickListener outer;

	CacheClearTask(ClearCacheClickListener clearCacheClickListener) {
		this.outer = clearCacheClickListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete() {
		// The byte count from getCacheSize is divided by 1024 * 1024 = 1,048,576 to give
		// megabytes, and "M" is appended.
		outer.activity.memoryText.setText(outer.activity.getCacheSize() / (1024 * 1024) + "M");
	}

	@Override
	public void doInBackground() {
		// The cache dir, the files dir and AppConfig.CACHE_DIR are each passed to
		// deleteRecursively.
		File file = new File(AppConfig.CACHE_DIR);
		outer.activity.deleteRecursively(outer.activity.getCacheDir());
		outer.activity.deleteRecursively(outer.activity.getFilesDir());
		outer.activity.deleteRecursively(file);
	}
}
