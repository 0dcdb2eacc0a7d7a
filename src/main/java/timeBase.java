/**
 * Repaints the view about every 30 ms until stopped.
 */
class timeBase implements Runnable {
  Thread anime;
  View view;
  boolean done = false;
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
      // run checks done between frames. Clearing anime lets start create a new thread.
      done = true; 
      anime = null;
      view.repaint();
    }
  }

  public void run(){
    while(!done) {
       long cTime = System.currentTimeMillis();
       try{
         Thread.sleep(Math.max(0, (cTime + 30) - System.currentTimeMillis()));
       } catch(InterruptedException e){ }
       view.repaint();    
    }
  }
}
