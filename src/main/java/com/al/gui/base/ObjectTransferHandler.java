/*
 * Drag and drop and clipboard handler for components implementing IObjectTransferData. On export
 * it wraps the component's data in a transferable keyed by a JVM-local object reference flavor
 * built from getClassForDataFlavors. On import it requires that same flavor and passes the
 * received object to setData, so source and target must report the same class. Transfers are copy
 * only.
 */
package com.al.gui.base;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ObjectTransferHandler extends TransferHandler {
  private static final long serialVersionUID = 1L;

  @Override
  protected Transferable createTransferable(JComponent c) {
    if (c instanceof IObjectTransferData) {
      IObjectTransferData ic = (IObjectTransferData) c;
      Object data = ic.getData();
      // Returning null refuses the export, so no transfer starts when the component is not an
      // IObjectTransferData or rejects its data.
      if (ic.canExport(data)) {
        return new DataTransferableExd(ic.getClassForDataFlavors(), data);
      }
    }
    return null;
  }

  @Override
  public void exportDone(JComponent c, Transferable t, int action) {
    if (t instanceof DataTransferableExd && c instanceof IObjectTransferData) {
      IObjectTransferData ic = (IObjectTransferData) c;
      ic.exportDone();
    }
  }

  @Override
  public int getSourceActions(JComponent c) {
    return COPY;
  }

  @Override
  public boolean canImport(JComponent c, DataFlavor[] flavors) {
    if (c instanceof IObjectTransferData) {
      IObjectTransferData ic = (IObjectTransferData) c;
      if (ic.canImport()) {
        for (DataFlavor flavor : flavors) {
          // Matches when an offered flavor names the same class that this component reports.
          if (getDataFlavor(ic.getClassForDataFlavors()).equals(flavor)) {
            return true;
          }
        }
      } else {
        return false;
      }
    }
    return false;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean importData(JComponent c, Transferable t) {
    // canImport is checked again here, so a refused component or a flavor mismatch returns false
    // without calling setData; any exception while reading the transfer data also yields false.
    if (canImport(c, t.getTransferDataFlavors()) && c instanceof IObjectTransferData) {
      IObjectTransferData ic = (IObjectTransferData) c;
      try {
        ic.setData(t.getTransferData(getDataFlavor(ic.getClassForDataFlavors())));
        return true;
      } catch (Exception ex) {
        return false;
      }
    }
    return false;
  }

  public static DataFlavor getDataFlavor(@SuppressWarnings("rawtypes") Class klasa) {
    // The local object reference MIME type carries the object itself within the same JVM without
    // serializing it; the simple class name becomes the flavor's readable name.
    return new DataFlavor(
        "application/x-java-jvm-local-objectref;class=" + klasa.getName(),
        klasa.getSimpleName());
  }

  static class DataTransferableExd implements Transferable {
    DataFlavor dataFlavor = null;
    Object dataToTransfer = null;

    public DataTransferableExd(@SuppressWarnings("rawtypes") Class klasa, Object _dataToTransfer) {
      dataFlavor = getDataFlavor(klasa);
      dataToTransfer = _dataToTransfer;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException {
      if (flavor.equals(dataFlavor)) {
        return dataToTransfer;
      } else {
        throw new UnsupportedFlavorException(flavor);
      }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[] {dataFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return dataFlavor.equals(flavor);
    }
  }
}
