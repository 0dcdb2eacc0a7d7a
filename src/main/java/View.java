/*
 * Draws an animated 3D view of a light wave on an AWT canvas as it travels along the x axis
 * through up to three polarizer slabs, with angle and intensity labels. Each paint call first runs
 * calculateWaveform, and calculateIntensity unless the input is unpolarized. It then draws wave
 * segments, slabs and labels in depth order into offg, copies offimg to the screen and advances
 * time by one frame. The shared sample buffers map index i to scene x = i - 700, so the polarizers
 * at x = -400, -200 and 0 act from indices 300, 500 and 700. transform1 must refresh the cached
 * sines after theta or psi change, because every projection reads them.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

class View extends Canvas {
  /**
   * Projection scale: scene units are multiplied by R / 500, so 400 gives 0.8 pixels per unit.
   */
  double R = 400;
  double theta, psi;
  double sintheta, costheta, sinpsi, cospsi; 
  double amp, pCos, pCos2, pSin, pSin2, phaseDifference;
  double ran = 0, ran2 = 0; 
  boolean circular = false, unpolarized = false, showA = true, showI = true;
  /**
   * pState entries are 0 when a polarizer is active and 1 when it is bypassed; the polarizer
   * formulas reduce to the identity for 1.
   */
  int omega, time = 0, order, centerX = 400, centerY = 230, packetIndex = 0, 
      incidentPAngle = -60, pAngleI[] = new int[3];
  double pAngle[] = new double[3], intensityRatio[] = new double[3];
  double sum[] = new double[4];
  int pState[] = new int[3];
  double waveformY[] = new double[1100], waveformZ[] = new double[1100],
      waveformYU[] = new double[1100], waveformZU[] = new double[1100]; 
  /**
   * Gaussian envelope used to shape each unpolarized packet; only indices 0 to 99 are filled and
   * packetIndex stays below 26, so the rest stays zero.
   */
  int wavePacket[] = new int[400];
  Graphics2D offg;
  Image offimg;
  Color waveColor;


  /**
   * paint renders everything through offg and then copies offimg to the screen in a single
   * drawImage call.
   */
  View(Graphics g, Image img) {
    setBounds(0, 0, 700, 440);
    offg = (Graphics2D) g; 
    offg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    offimg = img;
    waveColor = new Color(130, 230, 190);
    pState[0] = 0;
    pState[1] = 0;
    pState[2] = 0;  
    for (int x = 0; x < 100; x++) {
        // Peak 1000 at 12.5, e.g. index 0 gives 1000 * exp(-1.5625), truncated to 209; the
        // unpolarized formulas divide by 1000 again to scale it back to at most 1.
        wavePacket[x] = (int) (1000 * Math.exp(-(x - 12.5) * (x - 12.5) / 100));
      }
  }

  /**
   * Prefills the unpolarized buffers with packets 24 samples long, each with a random field
   * direction ran in (-pi, pi) and an accumulating random phase ran2.
   */
  public void unPolarizedInitial() {
    for (int x = 0; x < 1100; x++) {
        if (x % 24 == 0) {
          ran = Math.PI * (Math.random() - 0.5) * 2;
          ran2 += Math.PI * (Math.random()) / 2;
          packetIndex = 0;
        }
        waveformYU[x] = wavePacket[packetIndex] * Math.sin(ran) *
            Math.sin(6.28 * (x - 900) / 10 + ran2) / 1000; 
        waveformZU[x] = wavePacket[packetIndex] * Math.cos(ran) *
            Math.sin(6.28 * (x - 900) / 10 + ran2) / 1000; 
      packetIndex++;
      }
      packetIndex = 0;
  }

  /**
   * Builds the incident wave over all 1100 samples, then applies each active polarizer to every
   * sample from its position onward, so later polarizers act on already filtered samples.
   */
  void calculateWaveform() {
    intensityRatio[0] = 0;
    intensityRatio[1] = 0;
    intensityRatio[2] = 0;
    if (!unpolarized) {  /* Incident wave */
      double a1,a2; 
      if (circular) {
        a1 = amp;
        a2 = amp;
      }
      else {
        // Linear input splits amp by incidentPAngle, e.g. -60 degrees gives a1 = -0.866 amp on y
        // and a2 = 0.5 amp on z.
        a1 = amp * Math.sin(Math.PI * incidentPAngle / 180);
        a2 = amp * Math.cos(Math.PI * incidentPAngle / 180);
      }
      for (int x = 0; x < 1100; x++) {
        waveformY[x] = a1 * Math.sin(6.28 * (x - 900) / 130 -
            omega * 0.05 * time + phaseDifference); 
        waveformZ[x] = a2 * Math.sin(6.28 * (x - 900) / 130 -
            omega * 0.05 * time); 
      }
    }
    else { 
      /* Unpolarized wave */
      for (int x = 1099; x > 0; x--) {
        // Shifting every sample one index per frame scrolls the unpolarized wave toward +x; index
        // 0 is then refilled with the newest sample.
        waveformYU[x] = waveformYU[x - 1];
        waveformZU[x] = waveformZU[x - 1];
      }
      // A new packet direction and phase start every 25 frames, restarting the envelope at
      // packetIndex 0.
      if (time % 25 == 0) {
        ran = Math.PI * (Math.random() - 0.5) * 2;
        ran2 += Math.PI * (Math.random()) / 2;
        packetIndex = 0;
      }
      waveformYU[0] = wavePacket[packetIndex] * Math.sin(ran) *
            Math.sin(6.28 * (-time - 900) / 10 + ran2) / 1000; 
      waveformZU[0] = wavePacket[packetIndex] * Math.cos(ran) *
            Math.sin(6.28 * (-time - 900) / 10 + ran2) / 1000; 
      packetIndex++;
      for (int x = 0; x < 1100; x++) {
          waveformY[x] = amp * waveformYU[x];
          waveformZ[x] = amp * waveformZU[x];
          if (unpolarized)
            sum[0] += waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x];
        }
    }
    /* Polarization of the first polarizer */
    for (int x = 300; x < 1100; x++) {
        double wy = waveformY[x],wz = waveformZ[x];
        pCos = Math.cos(pAngle[0]);
        pSin = Math.sin(pAngle[0]);
        pCos2 = pCos * pCos;
        pSin2 = pSin * pSin;
        // Projects (y, z) onto the unit vector (sin, cos) of the polarizer angle, e.g. pAngle 0
        // keeps only wz on z and zeroes y; with pState 1 the cross terms vanish and the sample
        // passes unchanged.
        waveformY[x] = wy * (pSin2 + pState[0] * pCos2) + wz * pCos * pSin * (1 - pState[0]); 
        waveformZ[x] = wz * (pCos2 + pState[0] * pSin2) + wy * pSin * pCos * (1 - pState[0]);
        if (unpolarized && pState[0] == 0)
          sum[1] += waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x];
      }
    /* Polarization of the second polarizer */
    for (int x = 500; x < 1100; x++) {
        double wy = waveformY[x],wz = waveformZ[x];
        pCos = Math.cos(pAngle[1]);
        pSin = Math.sin(pAngle[1]);
        pCos2 = pCos * pCos;
        pSin2 = pSin * pSin;
        waveformY[x] = wy * (pSin2 + pState[1] * pCos2) + wz * pCos * pSin * (1 - pState[1]); 
        waveformZ[x] = wz * (pCos2 + pState[1] * pSin2) + wy * pSin * pCos * (1 - pState[1]);
        if (unpolarized && pState[1] == 0)
          sum[2] += waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x];
      }
    /* Polarization of the third polarizer */
    for (int x = 700; x < 1100; x++) {
        double wy = waveformY[x], wz = waveformZ[x];
        pCos = Math.cos(pAngle[2]);
        pSin = Math.sin(pAngle[2]);
        pCos2 = pCos * pCos;
        pSin2 = pSin * pSin;
        waveformY[x] = wy * (pSin2 + pState[2] * pCos2) + wz * pCos * pSin * (1 - pState[2]); 
        waveformZ[x] = wz * (pCos2 + pState[2] * pSin2) + wy * pSin * pCos * (1 - pState[2]);
        if (unpolarized && pState[2] == 0)
          sum[3] += waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x];
      }
      // Each sum is divided by its sample count (1100 incident, then 800, 600, 400 after each
      // polarizer), giving mean energy ratios.
      intensityRatio[0] = sum[1] * (1100) / sum[0] / 800;
      intensityRatio[1] = sum[2] * (1100) / sum[0] / 600;
      intensityRatio[2] = sum[3] * (1100) / sum[0] / 400;
  }

  /**
   * For polarized input, compares peak squared amplitude in the gaps between polarizers, leaving
   * 10 samples clear on each side of indices 300, 500 and 700.
   */
  void calculateIntensity() {
    sum[0] = 0;
    sum[1] = 0;
    sum[2] = 0;
    sum[3] = 0;
    for (int x = 0; x < 290; x++)
      sum[0] = Math.max(sum[0], waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x]);
    for (int x = 310; x < 490; x++)
      sum[1] = Math.max(sum[1], waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x]);
    for (int x = 510; x < 690; x++)
      sum[2] = Math.max(sum[2], waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x]);    
    for (int x = 710; x < 1099; x++)
      sum[3] = Math.max(sum[3], waveformY[x] * waveformY[x] + waveformZ[x] * waveformZ[x]);    
    // Doubling the reference halves every ratio for circular input.
    if (circular) sum[0] = sum[0] * 2;
    intensityRatio[0] = sum[1] / sum[0];
    intensityRatio[1] = sum[2] / sum[0];
    intensityRatio[2] = sum[3] / sum[0];
  }  

  void drawPoint(Graphics g, double x, double y, double z, Color color) {
    int px;
    int py;
    // Offsets by 3 so the 6 pixel oval is roughly centred on the projected point.
    px = transformsX(x, y - 3);
    py = transformsY(x, y - 3, z + 3);
    g.setColor(color);
    g.fillOval(px, py, 6, 6);
  }
  void drawLine(Graphics g, double x1 , double y1, double z1, double x2, double y2, double z2) {
    g.drawLine(transformsX(x1, y1), transformsY(x1, y1, z1),
        transformsX(x2, y2),transformsY(x2, y2, z2));

  }
  /**
   * Draws a thin square slab of thickness a in x, whose yz corners lie at distance b from (y, z),
   * rotated by ang.
   */
  void drawCuboid(Graphics g, int x, int y, int z, int a, int b,
      double ang, Color[] color) {
    //  a: laser's width, b: cube's width
    double cos1 = b * Math.cos(0.785398163 - ang);
    double sin1 = b * Math.sin(0.785398163 - ang);
    double cos2 = b * Math.cos(0.785398163 + ang);
    double sin2 = b * Math.sin(0.785398163 + ang);
    // Points 0 to 3 are the two lower corners on both x faces and 4 repeats 0; points 5 to 8 are
    // the upper corners and 9 repeats 5, so j + 1 and j + 5 never need wrapping.
    double[][] p = new double[10][3];
    p[0][0] = x + a / 2;
    p[0][1] = y - cos1;
    p[0][2] = z - sin1;
    p[1][0] = x + a / 2;
    p[1][1] = y + cos2;
    p[1][2] = z - sin2;
    p[2][0] = x - a / 2;
    p[2][1] = y + cos2;
    p[2][2] = z - sin2;
    p[3][0] = x - a / 2;
    p[3][1] = y - cos1;
    p[3][2] = z - sin1;
    p[4][0] = x + a / 2;
    p[4][1] = y - cos1;
    p[4][2] = z - sin1;
    p[5][0] = x + a / 2;
    p[5][1] = y - cos2;
    p[5][2] = z + sin2;
    p[6][0] = x + a / 2;
    p[6][1] = y + cos1;
    p[6][2] = z + sin1;
    p[7][0] = x - a / 2;
    p[7][1] = y + cos1;
    p[7][2] = z + sin1;
    p[8][0] = x - a / 2;
    p[8][1] = y - cos2;
    p[8][2] = z + sin2;
    p[9][0] = x + a / 2;
    p[9][1] = y - cos2;
    p[9][2] = z + sin2;     
    int[][] pt = new int[10][2]; 
    for (int j = 0; j < 10; j++) {
      pt[j][0] = transformsX(p[j][0], p[j][1]);
      pt[j][1] = transformsY(p[j][0], p[j][1], p[j][2]);
    }
    int px[] = new int[4];
    int py[] = new int[4];
    /* Draw the face */
    for (int j = 0; j < 4; j++) {
      px[0] = pt[j][0];
      py[0] = pt[j][1];
      px[1] = pt[j + 1][0];
      py[1] = pt[j + 1][1];
      px[2] = pt[j + 6][0];
      py[2] = pt[j + 6][1];
      px[3] = pt[j + 5][0];
      py[3] = pt[j + 5][1];
      if (printOrNot(px, py, true)) {
        g.setColor(color[j]);
        g.fillPolygon(px,py,4);
      }
    }
    /* Draw the base */
    for (int j = 0; j < 2; j++) {
      px[0] = pt[j * 4 + 1][0];
      py[0] = pt[j * 4 + 1][1];
      px[1] = pt[j * 4 + 2][0];
      py[1] = pt[j * 4 + 2][1];
      px[2] = pt[j * 4 + 3][0];
      py[2] = pt[j * 4 + 3][1];
      px[3] = pt[j * 4 + 4][0];
      py[3] = pt[j * 4 + 4][1];
      boolean change = false;
      if (j == 1) change = true;
      if (printOrNot(px, py, change)) {
        g.setColor(color[j + 4]);
        g.fillPolygon(px, py, 4);
      }
    }
    /* Draw mesh of the cuboid */
    g.setColor(Color.gray.brighter());
    double angle;
    for (int i = 1; i <= 12; i++) {
      // Hatch line i sits at (1 - i / 6) of the half side b / 1.414, e.g. i = 6 gives the centre
      // line and i = 12 gives atan(-1), the opposite edge.
      if (i != 6) angle = Math.atan( 1.0 / (1.0 - i / 6.0));
      else angle = Math.PI / 2;
      double r = b / 1.414 / Math.sin(angle);
      double cos3 = r * Math.cos(angle - ang);
      double sin3 = r * Math.sin(angle - ang);
      double cos4 = r * Math.cos(angle + ang);
      double sin4 = r * Math.sin(angle + ang);
      // order places the hatch on the x face that paint picked for the viewing side.
      double x1 = x + order * a / 2.0; 
      drawLine(g, x1, y + cos3, z + sin3, x1, y + cos4, z - sin4);
    }
  }

  /**
   * Caches the trigonometry of theta and psi; the projection methods read only these cached
   * values.
   */
  void transform1() {
    sintheta = Math.sin(theta);
    costheta = Math.cos(theta);
    sinpsi = Math.sin(psi);
    cospsi = Math.cos(psi);
  }

  int transformsX(double x, double y) {
    // Shifts x by 200 so the scene pivots around x = -200, the second polarizer, before rotating
    // by psi.
    return centerX + Math.round((float) ((-(x + 200) * sinpsi + y * cospsi) * R / 500));
  }

  int transformsY(double x, double y, double z) {
    return centerY - Math.round((float) ((-(x + 200) * costheta * cospsi -
      y * costheta * sinpsi + z * sintheta) * R / 500));
  }

  boolean printOrNot(int[] px, int[] py,boolean change) {
    // Sign of the doubled area of the first three projected corners gives their winding on screen;
    // change inverts which winding counts as visible.
    if (px[0] * py[1] + px[1] * py[2] + px[2] * py[0] -
        (px[1] * py[0] + px[2] * py[1] + px[0] * py[2]) < 0) 
      return change;
    else return !change;
  }

  public void paint(Graphics g) {
   	offg.clearRect(0,0,getSize().width,getSize().height);
    // Items are drawn back to front so nearer parts cover farther ones; when cos psi is negative
    // the draw order is reversed.
    if (Math.cos(psi) > 0) {
      order = 1;
      printItems(offg, 1, 2, 3, 4, 5, 6, 7);
    }
    else {
      order = -1;
      printItems(offg, 7, 6, 5, 4, 3, 2, 1);
    }
    offg.setColor(Color.lightGray);
    offg.setFont(new Font("Arial", Font.PLAIN, 12));
    offg.drawString("Author: J. Doe",10,22);
  	g.drawImage(offimg,0, 0, this);
    // Each painted frame advances the wave phase and the unpolarized packet timing.
    time++;
  }
  /**
   * Skips the default background clear before paint, since paint redraws the whole image itself.
   */
  public void update(Graphics g){
    paint(g);
  }

  /**
   * item[k] is the loop pass on which part k is drawn, so the arguments set the depth order of the
   * seven parts.
   */
  void printItems(Graphics g, int item0, int item1, int item2,
      int item3, int item4, int item5, int item6) {
    int item[] = new int[7];
    item[0] = item0;
    item[1] = item1;
    item[2] = item2;
    item[3] = item3;
    item[4] = item4;
    item[5] = item5;
    item[6] = item6;  
    /* Color definition of the three cubes */
    Color[] color = new Color[6];
    color[0] = new Color(80, 0, 80);
    color[1] = new Color(150, 30, 150);
    color[2] = color[0];
    color[3] = color[1];
    color[4] = new Color(200, 30, 200);
    color[5] = color[4];
    calculateWaveform();
    // For unpolarized input the ratios come from the energy sums in calculateWaveform instead.
    if (!unpolarized) calculateIntensity();
    /* Print item i */
    g.setFont(new Font("Arial", Font.PLAIN, 18));
    for (int i = 1; i < 8; i++) {
      /* Incident wave */
      if (i == item[0]) {
        g.setColor(waveColor);
        // When the first polarizer is bypassed the segment runs 5 units further to meet the next
        // one at -400; the same applies to the later segments.
        for (int x = - 700; x <= -405 + pState[0] * 5; x++) {
          // Sticks with both components at most 0.1 are skipped.
          if (Math.abs((waveformY[x + 700])) > 0.1 ||
              Math.abs((waveformZ[x + 700])) > 0.1){
            drawLine(g, x, 0, 0, x, waveformY[x+700], waveformZ[x+700]);
          }
        }
        /* Incident angle */
        if (!circular && !unpolarized && showA) {
          int px = transformsX(-500, 60);
          int py = transformsY(-500, -50, 130);
          g.setColor(waveColor);
          g.setFont(new Font("Arial", Font.PLAIN, 14));
          g.drawString("Incident wave", px , py);
          g.drawString(String.valueOf(incidentPAngle) + " deg",px , py + 15);
          g.setFont(new Font("Arial", Font.PLAIN, 18));
        }
        /* Intensity label */
        if (showI) {
          int px = transformsX(-500, -50);
          int py = transformsY(-500, -50, 180);
          g.setColor(Color.white);
          g.drawString("Intensity", px, py);
          px = transformsX(-500, -50);
          py = transformsY(-500, -50, 140);
          g.setColor(Color.white);
          g.drawString("1.00", px, py);
        }
      }
      else if (pState[0] == 0 && i == item[1])
        drawCuboid(g,-400,0,0,6,140,pAngle[0], color);
      /* Polarized wave after the first polarizer */ 
      else if (i == item[2]) {
        g.setColor(waveColor);
        for (int x = -395 - pState[0] * 5; x <= -205 + pState[1] * 5; x++) {
          if (Math.abs((waveformY[x + 700])) > 0.1 ||
              Math.abs((waveformZ[x + 700])) > 0.1){
             drawLine(g, x, 0, 0, x, waveformY[x+700], waveformZ[x+700]);
          }
        }
        if (pState[0] == 0) {
          if (showA) {
            /* Polarization angle text */
            int px = transformsX(-390, -50);
            int py = transformsY(-390, -50, -160);
            g.setColor(Color.pink);
            g.drawString(String.valueOf(pAngleI[0]) + " deg" , px, py);
          }
          if (showI) {
            /* Intensity ratio text */
            int px = transformsX(-300, -50);
            int py = transformsY(-300, -50, 150);
            g.setColor(Color.white);
            // The float cast applies before scaling, then rounding keeps three decimals, e.g.
            // 0.12345 becomes 123 and shows 0.123.
            g.drawString(String.valueOf(Math.round((float) intensityRatio[0] * 1000.0) / 1000.0),
                px, py);
          }    
        }
      }
      else if (pState[1] == 0 && i == item[3])
        drawCuboid(g,-200,0,0,6,140,pAngle[1],color);
      /* Polarized wave after the second polarizer */ 
      else if (i == item[4]) {
        g.setColor(waveColor);
        for (int x = -195 - pState[1] * 5; x <= -5 + pState[2] * 5; x++) {
          if (Math.abs((waveformY[x + 700])) > 0.1 ||
              Math.abs((waveformZ[x + 700])) > 0.1){
            drawLine(g, x, 0, 0, x, waveformY[x+700], waveformZ[x+700]);
          }
        }
        if (pState[1] == 0) {
          if (showA) {
            /* Polarization angle text */
            int px = transformsX(-190, -50);
            int py = transformsY(-190, -50, -160);
            g.setColor(Color.pink);
            g.drawString(String.valueOf(pAngleI[1]) + " deg", px, py);
          }
          if (showI) {
            /* Intensity ratio text */
            int px = transformsX(-100, -50);
            int py = transformsY(-100, -50, 150);
            g.setColor(Color.white);
            g.drawString(String.valueOf(Math.round((float) intensityRatio[1] * 1000.0) / 1000.0),
                px, py);
          }      
        }
      }
      else if (pState[2] == 0 && i == item[5])
        drawCuboid(g,0,0,0,6,140,pAngle[2],color);
      /* Polarized wave after the third polarizer */
      else if (i == item[6]) {
        g.setColor(waveColor);
        // The last segment ends at x = 399, index 1099, the final buffer sample.
        for (int x = 5 - pState[2] * 5; x < 400 ; x++) {
          if (Math.abs((waveformY[x + 700])) > 0.1 ||
              Math.abs((waveformZ[x + 700])) > 0.1){
            drawLine(g, x, 0, 0, x, waveformY[x+700], waveformZ[x+700]);
          }
        }
        if (pState[2] == 0) {
          if (showA) {
            /* Polarization angle text */
            int px = transformsX(0, -50);
            int py = transformsY(0, -50, -160);
            g.setColor(Color.pink);
            g.drawString(String.valueOf(pAngleI[2]) + " deg" , px, py);
          }
          if (showI) {
            /* Intensity ratio text */
            int px = transformsX(200, -50);
            int py = transformsY(200, -50, 150);
            g.setColor(Color.white);
            g.drawString(String.valueOf(Math.round((float) intensityRatio[2] * 1000.0) / 1000.0),
                px, py);
          }     
        }
      }
    }
  }
}
