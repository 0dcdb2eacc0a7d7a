/*
 * Builds an interactive view of a light wave passing through up to three polarizers. init places
 * sliders, checkboxes and a choice in a panel below a View canvas, and registers the applet as the
 * listener for all of them and for mouse events on the view. Each listener writes its value
 * straight into View's public fields and then calls view.transform1(). View draws into an
 * offscreen image created here. A timeBase built on the same view is started and stopped along
 * with the applet.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class Polarization extends java.applet.Applet implements AdjustmentListener, MouseListener, MouseMotionListener,ItemListener 
{

    Label rotateP1Label;
    Label rotateP2Label;
    Label rotateP3Label;
    Label incidentPAngleLabel;
	Label AmplitudeLabel;


	/**
	 * True only between a press and a release on the view, and mouseDragged rotates only while it
	 * is set. oldMouseX and oldMouseY hold the last pointer position, so each drag step uses only
	 * the movement since the previous event.
	 */
	boolean changePosition;
	int oldMouseX,oldMouseY;

    Scrollbar rotateP1Scrollbar;
    Scrollbar rotateP2Scrollbar;
    Scrollbar rotateP3Scrollbar;
    Scrollbar incidentPAngleScrollbar;
	Scrollbar AmplitudeScrollbar;
    
	Checkbox polarizer1;
	Checkbox polarizer2;
	Checkbox polarizer3;
	Checkbox showI;
	Checkbox showA;
    
	Choice incidentP;

	View view;

    timeBase tb;

    /**
     * Offscreen buffer and its graphics, made once in init and handed to View's constructor.
     */
    Graphics offg;
    Image offimg;
    GridBagLayout GB;
    GridBagConstraints GBC;

	public void init()
	{
		setBackground(new Color(0,0,100));
		
		// The bounds are set before createImage below, so the offscreen image gets this 700 by 500
		// size.
		setBounds(0,0,700,500); 

		offimg=createImage(getSize().width,getSize().height);
		offg=offimg.getGraphics();

        incidentPAngleLabel   = new Label("Angle of incident wave" ,Label.RIGHT);
        AmplitudeLabel   = new Label("Amplitude" ,Label.RIGHT);
		AmplitudeLabel.setForeground(Color.yellow);
		incidentPAngleLabel.setForeground(Color.yellow); 
 		// The incident angle slider is in degrees and starts at -60; the amplitude slider starts
 		// at 81.
 		incidentPAngleScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, -60,0,-180, 181);
		AmplitudeScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 81,0, 0, 100);
		incidentPAngleScrollbar.setForeground(Color.yellow);
		AmplitudeScrollbar.setForeground(Color.yellow);        
 
  
        polarizer1=new Checkbox("Polarizer 1",true);
		polarizer2=new Checkbox("Polarizer 2",true);
        polarizer3=new Checkbox("Polarizer 3",true);
		polarizer1.setForeground(Color.yellow);
		polarizer2.setForeground(Color.yellow);
		polarizer3.setForeground(Color.yellow);
 		       
        showA=new Checkbox("Show angles",true);
		showI=new Checkbox("Show intensities",true);
		showA.setForeground(Color.yellow);
		showI.setForeground(Color.yellow);
	       

        rotateP1Label   = new Label("Rotate Polarizer 1", Label.RIGHT);
        rotateP2Label   = new Label("Rotate Polarizer 2", Label.RIGHT);
        rotateP3Label   = new Label("Rotate Polarizer 3", Label.RIGHT);
		rotateP1Label.setForeground(Color.yellow);
		rotateP2Label.setForeground(Color.yellow);
		rotateP3Label.setForeground(Color.yellow);
 
 
 		// Polarizer angles are in degrees and start at 0, 45 and 90. View keeps each one both as
 		// the integer degree value (pAngleI) and in radians (pAngle).
 		rotateP1Scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0,0, -90, 91);
		rotateP2Scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 45,0, -90, 91);
		rotateP3Scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 90,0, -90, 91);

		
        incidentP=new Choice();
		incidentP.setForeground(Color.yellow);
		incidentP.setBackground(new Color(50,50,50));
        incidentP.addItem("Linearly polarized");
 		incidentP.addItem("Circularly polarized");
		incidentP.addItem("Unpolarized");

	// The view must exist before listeners, layout and initialValues touch it, and timeBase gets
	// this same instance.
	view=new View(this.offg, this.offimg);
	tb=new timeBase(view);

   
		rotateP1Scrollbar.addAdjustmentListener(this);
		rotateP2Scrollbar.addAdjustmentListener(this);
		rotateP3Scrollbar.addAdjustmentListener(this);
 		incidentPAngleScrollbar.addAdjustmentListener(this);
        AmplitudeScrollbar.addAdjustmentListener(this);
 		
		polarizer1.addItemListener(this);
		polarizer2.addItemListener(this);
  		polarizer3.addItemListener(this);
		showA.addItemListener(this);
  		showI.addItemListener(this);
 		incidentP.addItemListener(this);
	
		Panel pS=new Panel();
        GBC   = new GridBagConstraints();
        GB = new GridBagLayout();
        pS.setLayout(GB);
        // One constraints object is reused for every cell, so gridx, gridy and ipadx carry over
        // until they are changed: sliders get ipadx 80 and the other cells 10.
        GBC.insets = new Insets(2, 2, 2, 2);
                       

		GBC.gridy=0; GBC.ipadx = 10;	
        GBC.gridx = 1; 
        GB.setConstraints(incidentP,GBC);
        pS.add(incidentP);

        GBC.gridx = 2;
        GB.setConstraints(incidentPAngleLabel,GBC);
        pS.add(incidentPAngleLabel);

  		GBC.ipadx = 80;
        GBC.gridx = 3;
        GB.setConstraints(incidentPAngleScrollbar,GBC);
        pS.add(incidentPAngleScrollbar);
 
    	GBC.ipadx = 10;
        GBC.gridx = 4;
        GB.setConstraints(AmplitudeLabel,GBC);
        pS.add(AmplitudeLabel);

  		GBC.ipadx = 80;
        GBC.gridx = 5;
        GB.setConstraints(AmplitudeScrollbar,GBC);
        pS.add(AmplitudeScrollbar);
 

		GBC.ipadx = 10;
		GBC.gridy=1; GBC.gridx = 1;
        GB.setConstraints(polarizer1,GBC);		
        pS.add(polarizer1);
        
		GBC.gridx = 2;
        GB.setConstraints(rotateP1Label,GBC);
        pS.add(rotateP1Label);

         GBC.ipadx = 80;
        GBC.gridx = 3;
        GB.setConstraints(rotateP1Scrollbar,GBC);
        pS.add(rotateP1Scrollbar);

        GBC.ipadx = 10;
        // Column 4 stays empty in the polarizer rows, so the two show checkboxes sit in the same
        // column as the amplitude slider.
        GBC.gridx = 5;
        GB.setConstraints(showA,GBC);
        pS.add(showA);
	
        
		GBC.gridy=2; GBC.gridx = 1;
		GB.setConstraints(polarizer2,GBC);		
        pS.add(polarizer2);
 
		GBC.gridx = 2; ;
        GB.setConstraints(rotateP2Label,GBC);
        pS.add(rotateP2Label);

        GBC.ipadx = 80;
        GBC.gridx = 3;
        GB.setConstraints(rotateP2Scrollbar,GBC);
        pS.add(rotateP2Scrollbar);

        GBC.ipadx = 10;
        GBC.gridx = 5; 
 		GB.setConstraints(showI,GBC);
        pS.add(showI);
 	
 		
        GBC.gridy=3; GBC.gridx = 1; 
        GB.setConstraints(polarizer3,GBC);		
        pS.add(polarizer3);

 		GBC.gridx = 2; ;
        GB.setConstraints(rotateP3Label,GBC);
        pS.add(rotateP3Label);

        GBC.ipadx = 80;
        GBC.gridx = 3;
        GB.setConstraints(rotateP3Scrollbar,GBC);
        pS.add(rotateP3Scrollbar);

 	
		setLayout(new BorderLayout());
		add(view,BorderLayout.CENTER);
	 	add(pS,BorderLayout.SOUTH);
 

		// Dragging is taken only from the view, not from the control panel.
		view.addMouseListener(this);
		view.addMouseMotionListener(this);
 

		// Copies the slider start values into View. It must run after the scrollbars exist and
		// before the first transform1 and the timer start.
		initialValues();

		view.transform1();
        
		// Starting the timer here means it also runs when init is called directly, as the desktop
		// launcher does without ever calling start.
		tb.start();
	}

	// A host calls start and stop each time it shows and hides the applet.
	public void start()
	{
		tb.start();
	}

	public void stop()
	{
		tb.stop();
	}

   /**
    * Seeds View with fixed viewing angles theta and psi in radians, omega 5 and a zero phase
    * difference (the linear case), then reads the amplitude and the polarizer angles from the
    * sliders. For example, the second slider's 45 gives pAngleI[1]=45 and pAngle[1]=π/4≈0.785.
    */
   public void initialValues()
        {  

		    view.omega=5;
		   
		   	view.theta=1.2585;
		   	view.psi=0.9096; 
		   		 
		   view.phaseDifference=0.0;
		 
		   view.amp = AmplitudeScrollbar.getValue(); 
		  
		   view.pAngleI[0] = rotateP1Scrollbar.getValue(); 
  		   view.pAngleI[1] = rotateP2Scrollbar.getValue(); 
  		   view.pAngleI[2] = rotateP3Scrollbar.getValue(); 

		   // degrees to radians
		   view.pAngle[0] = Math.PI*rotateP1Scrollbar.getValue()/180.0; 
  		   view.pAngle[1] = Math.PI*rotateP2Scrollbar.getValue()/180.0; 
  		   view.pAngle[2] = Math.PI*rotateP3Scrollbar.getValue()/180.0; 
		 
 	}


 	
	/**
	 * Updates only the View field that belongs to the slider that moved. Polarizer degrees are
	 * converted to radians exactly as in initialValues, while the incident angle and the amplitude
	 * stay in slider units.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {

 		if (e.getSource() == rotateP1Scrollbar )
  		    {
  		 
			 view.pAngleI[0] = rotateP1Scrollbar.getValue(); 
			 view.pAngle[0] = Math.PI*view.pAngleI[0]/180.0; 
	        }
        else
        if (e.getSource() == rotateP2Scrollbar )
  		    {
			 view.pAngleI[1] = rotateP2Scrollbar.getValue(); 
			 view.pAngle[1] = Math.PI*view.pAngleI[1]/180.0; 
	        }
        else
        if (e.getSource() == rotateP3Scrollbar )
  		    {
			view.pAngleI[2] = rotateP3Scrollbar.getValue(); 
			view.pAngle[2] = Math.PI*view.pAngleI[2]/180.0; 
	        }
        else
        if (e.getSource() == incidentPAngleScrollbar )
  		    {
             view.incidentPAngle = incidentPAngleScrollbar.getValue();
		    }
        else
        if (e.getSource() == AmplitudeScrollbar )
  		    {
             view.amp  = AmplitudeScrollbar.getValue();
		    }


	   // restart the accumulated sums after any change
	   for(int i=0;i<4;i++)
                {    
	             view.sum[i]=0;
                	
        	    }

         
  	// Runs on every slider event, including each step while a thumb is dragged.
  	view.transform1();
 
 	}
 

	public void mousePressed(MouseEvent e)
        {
		 changePosition=true;
		 oldMouseX=e.getX();
		 oldMouseY=e.getY(); 
		 }
        public void mouseReleased(MouseEvent  e)
        {
		 changePosition=false;
	
        }
	    public void mouseEntered( MouseEvent  e) {}
	    public void mouseExited(  MouseEvent  e) {}
	    public void mouseClicked( MouseEvent  e) {}
        
		// dragging turns the viewing angles theta and psi
		public void  mouseDragged(MouseEvent e)
        { 
		 
			// Example: dragging 80 pixels down gives thetaD = π·80/800 ≈ 0.314 rad, and dragging
			// 80 pixels right gives psiD ≈ -0.314 rad.
			if (changePosition)
            { 	double thetaD=Math.PI*(e.getY()-oldMouseY)/800;
                double psiD=-Math.PI*(e.getX()-oldMouseX)/800;
 
				view.psi=view.psi+psiD;
				
				// The sign of the theta step depends on the sign of tan(psi) and on which side of
				// view.centerX the pointer is.
				if (Math.tan(view.psi)>0)
                {  if (e.getX() > view.centerX)  view.theta =view.theta+ thetaD;
		  		   else 					        view.theta =view.theta- thetaD;
                } 
				else
                {  if (e.getX() > view.centerX)  view.theta =view.theta- thetaD;
		  		   else  					        view.theta =view.theta+ thetaD;
                }

			    
                // theta is clamped to the range 0.8 to 1.6 rad, while psi has no limit.
                view.theta=Math.min(1.6 ,view.theta);
			    view.theta=Math.max(0.8 ,view.theta);
			    view.transform1();
				
				// Saving the position makes each later event add only its own step.
				oldMouseX=e.getX();
				oldMouseY=e.getY(); 
				}

       }

       public void  mouseMoved(MouseEvent e) { }

	    
         
	/**
	 * Rebuilds View's polarizer, display and incident-light state from every control, whichever
	 * one fired the event. An unchecked polarizer sets pState 1 and disables its slider; a checked
	 * one sets pState 0 and enables it again.
	 */
	public void itemStateChanged(ItemEvent ie)
    {        if (polarizer1.getState())
               { view.pState[0]=0; rotateP1Scrollbar.setEnabled(true);}
		   else 
			  {view.pState[0]=1; rotateP1Scrollbar.setEnabled(false);}

         if (polarizer2.getState())
               {view.pState[1]=0; rotateP2Scrollbar.setEnabled(true);}
		   else 
			  {view.pState[1]=1; rotateP2Scrollbar.setEnabled(false);}

		  if (polarizer3.getState())
               {view.pState[2]=0; rotateP3Scrollbar.setEnabled(true);}
		   else 
			  {view.pState[2]=1; rotateP3Scrollbar.setEnabled(false);}

		  view.showA = showA.getState();
  		  view.showI = showI.getState();


         // Circular light uses a phase difference of π/2 and ignores the incident angle, so that
         // slider is disabled.
         if (incidentP.getSelectedItem() == "Circularly polarized")
           {	
				view.phaseDifference = Math.PI/2.0;
				view.circular = true;
				view.unpolarized = false;
			    incidentPAngleScrollbar.setEnabled(false);
				
				
		    }
        else  
		if (incidentP.getSelectedItem() == "Linearly polarized")
           {	 view.phaseDifference = 0;
			    view.circular = false;
			    view.unpolarized = false;
			    incidentPAngleScrollbar.setEnabled(true);
		    }
        else  
		if (incidentP.getSelectedItem() == "Unpolarized")	
			{
				view.unpolarized = true; 
				view.unPolarizedInitial();
			    incidentPAngleScrollbar.setEnabled(false);
			 }


     // Clears the same four sums as adjustmentValueChanged before redrawing.
     for(int i=0;i<4;i++)
                {    
	             view.sum[i]=0;
                	
        	    }

        view.transform1();
		 
 		
 	}
  
    


    
}
