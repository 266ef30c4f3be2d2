/*
 * Runs submitted tasks one at a time on a single worker thread and keeps their Futures so
 * cancelAll can interrupt any that are unfinished. ASMActivity reaches it through the static
 * instance field, which must be set before its first submit.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AdSessionManager {

	public static AdSessionManager instance;	
	public List<Future<?>> futures = new ArrayList<Future<?>>();
	public ExecutorService executor = Executors.newSingleThreadExecutor();

	public void  submit(Runnable task) {
	
		Future<?> future = executor.submit(task);
		futures.add(future);
		// Once more than 25 futures are tracked, finished ones are pruned so the list stays
		// bounded; unfinished ones are kept.
		if(futures.size()>25)
		{
			Iterator<Future<?>> iterator =	futures.iterator();
			while (iterator.hasNext()) {
				Future<?> future1 = iterator.next();
				if(future1!=null && future1.isDone())
					iterator.remove();
			}
		}

	}
	public void cancelAll() {
		// cancel(true) interrupts a running task; the list is then emptied so later submits start
		// fresh.
		synchronized (this) {
		    for (Future<?> f : futures) {
		        if(f != null && !f.isDone()){
		    	    f.cancel(true);
		    	}
		    }
		    futures.clear();
	    }
	}
}
