/*
 * Prints the whole canvas on one page. The constructor stores the canvas and starts printing at
 * once. The print and page-format dialogs come first, and a print error is shown in a message box.
 * The inner printable scales the canvas to the page's printable width and paints it while the tisk
 * flag is set.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/* vytiskne celý obsah plátna */
class JPrintAll {
  Printer printer1;
  Platno platno;

  JPrintAll(Platno _platno) {
    platno = _platno;
    printer1 = new Printer();
    // printer1 must be assigned before this call, because printPages hands it to setPrintable.
    printer1.printPages();
  }

  class Printer implements Printable {
    public void printPages() {
      PrinterJob pjob = PrinterJob.getPrinterJob();
      // zobrazí okno vlastností tisku
      if (pjob.printDialog()) {
        // zobrazí dialog formátu stránky
        PageFormat format1 = pjob.pageDialog(pjob.defaultPage());
        // provede tisk
        pjob.setPrintable(printer1, format1);
        try {
            pjob.print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(null, "Print error: " + e.toString(),
                "Print error", JOptionPane.ERROR_MESSAGE);
        }
      }
    }

    @Override
    public int print(Graphics g, PageFormat format, int index) throws PrinterException {
      // získá tiskovou oblast
      int x = (int) format.getImageableX();
      int y = (int) format.getImageableY();
      // The origin moves to the printable area's corner plus one pixel.
      g.translate(x+1, y+1);
      // zmenší plátno podle šířky co nejvíc
      ((Graphics2D) g).scale(format.getImageableWidth() / platno.getWidth(),
              format.getImageableWidth() / platno.getWidth());
      // vykreslí celé plátno
      platno.tisk = true;
      // The flag is raised only while painting into the printer graphics and then cleared, and the
      // canvas is repainted on screen.
      platno.paint(g);
      platno.tisk = false;
      platno.repaint();
      // Only index 0 reports a page, so the job prints exactly one page.
      if (index == 0) return PAGE_EXISTS;
      else return NO_SUCH_PAGE;
    }
  }
}
