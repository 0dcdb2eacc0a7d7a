/**
 * Repaints the view about every 30 ms until stopped.
 */
class timeBase implements Runnable {
  volatile Thread anime;
  View view;
  volatile boolean done = false;
  long step;

  timeBase(View vi) {
    view = vi;
  }

  public void start(){
    if(anime == null){
      anime = new Thread(this);
      done = false;
      anime.start();
    }
  }

  public void stop(){
    if(anime != null){
      // run checks done and anime between frames. Clearing anime lets start create a new thread.
      done = true; 
      anime = null;
      view.repaint();
    }
  }

  public void run(){
    while(!done && anime == Thread.currentThread()) {
       long cTime = System.currentTimeMillis();
       try{
         Thread.sleep(Math.max(0, (cTime + 30) - System.currentTimeMillis()));
       } catch(InterruptedException e){ }
       view.repaint();    
    }
  }
}
