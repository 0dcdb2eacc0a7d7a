/*
 * Runs the applet in a desktop window. The constructor puts a Polarization inside a panel in a
 * JFrame, calls its init, then packs the frame, and closing the window ends the process.
 */
import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

// Runs the applet as a desktop application inside a JFrame.
public class Polarization_main implements WindowListener
{
	JFrame myFrame;
    public Polarization_main()
    {
    	myFrame=new JFrame("Polarizers "+ " (2 / 2016)" +"     http://physics-applets.example");
        Polarization  ti = new Polarization ();
        JPanel t= new JPanel();
        t.add(ti);
        myFrame.add(t, BorderLayout.CENTER);
        myFrame.setVisible(true);
        myFrame.setResizable(false);
        myFrame.addWindowListener(this);
 
        
        // Closing is handled only by windowClosing, which disposes the frame and exits.
        myFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // init runs after the frame is visible, so the applet is displayable and its createImage
        // call can return an image. pack then sizes the frame to fit the laid-out applet.
        ti.init();
        myFrame.pack();
    }
 
    public static void main(String[] args)
    {
       new Polarization_main();
       
    }

	public void windowOpened(WindowEvent e) {
		
	}

	public void windowClosing(WindowEvent e) {
		myFrame.setVisible(false);
        myFrame.dispose();	
        System.exit(0);
	}

	public void windowClosed(WindowEvent e) {
		
	}

	public void windowIconified(WindowEvent e) {
		
	}

	public void windowDeiconified(WindowEvent e) {
		
	}

	public void windowActivated(WindowEvent e) {
		
	}

	public void windowDeactivated(WindowEvent e) {
		
	}

}
