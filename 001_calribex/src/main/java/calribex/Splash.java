/*
 * Shows an undecorated, always-on-top window with a background image and an indeterminate progress
 * bar painted over it, centred on the screen and made visible as soon as it is constructed.
 */
package calribex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

public class Splash extends JFrame {

    private JLabel jLabel1;
    private JLayeredPane jLayeredPane1;
    private JProgressBar jProgressBar1;

    public Splash() {
        initComponents();
        
        // Replaces the size computed by pack.
        setSize(700, 380);

        //wyśrodkujmy okno na ekranie
        GraphicsEnvironment ge = GraphicsEnvironment.
                    getLocalGraphicsEnvironment();
        Point centerPoint = ge.getCenterPoint();
        Dimension windowSize = getSize();
        // Centres on the point reported by the graphics environment; example: centre (960, 540)
        // and size 700 by 380 give a location of (610, 350).
        int startX = centerPoint.x - windowSize.width/2;
        int startY = centerPoint.y - windowSize.height/2;
        setLocation(startX, startY);
        
        setVisible(true);
    }

    private void initComponents() {
        jLayeredPane1 = new JLayeredPane();
        jLabel1 = new JLabel();
        jProgressBar1 = new JProgressBar();

        // Closing this window exits the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);
        setUndecorated(true);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/calribex/splash-tlo.jpg")));
        jLabel1.setBorder(new LineBorder(new Color(0, 0, 0), 2, true));
        // JLayeredPane has no layout manager, so each child needs explicit bounds.
        jLabel1.setBounds(0, 0, 700, 370);
        jLayeredPane1.add(jLabel1, JLayeredPane.DEFAULT_LAYER);

        jProgressBar1.setMaximum(1000);
        jProgressBar1.setIndeterminate(true);
        jProgressBar1.setRequestFocusEnabled(false);
        jProgressBar1.setVerifyInputWhenFocusTarget(false);
        jProgressBar1.setBounds(350, 199, 340, 15);
        // MODAL_LAYER lies above DEFAULT_LAYER, so the bar is painted over the image.
        jLayeredPane1.add(jProgressBar1, JLayeredPane.MODAL_LAYER);

        getContentPane().add(jLayeredPane1, BorderLayout.CENTER);
        pack();
    }
}
