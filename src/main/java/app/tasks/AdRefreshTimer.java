/*
 * Runnable that holds the handler given to its constructor and, when run on a worker thread, posts
 * a message with what set to 2. ASMActivity's handler moves to the next question on such a
 * message.
 */
package app.tasks;

import android.os.Handler;
import android.os.Message;

public class AdRefreshTimer implements Runnable {
public Handler handler;
    		public AdRefreshTimer(Handler handle){
	    		handler = handle;
    		}
    		/** Waits one second, then sends message 2 to the handler. */
    		@Override
    		public void run() {
    		    try {
    	        	Thread.sleep(1000);
    	        	Message msg = new Message();
    	        	msg.what = 2;
    	        	handler.sendMessage(msg);
                } catch (InterruptedException e1) {
                	System.out.println("Exception is ::" + e1.getMessage());
                }catch (Exception e2) {
                	System.out.println("Exception is ::" + e2.getMessage());
                }
    		}
    	}
