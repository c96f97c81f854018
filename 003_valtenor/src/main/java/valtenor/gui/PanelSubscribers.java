/*
 * Shows a subscriber list in a table, with a search field below it and a right-click Remove menu.
 * The constructor builds the components, installs a SubscribersTMO model through
 * setSubscribersList, and only then attaches the search listener. Each edit of the search text
 * starts a background thread, which finds matching rows and then selects them on the event thread.
 * Remove clears the selected subscribers and passes write, read and reload tasks to
 * Factory.getThreadConnect(). Outside callers use update, setLanguage, setSelectedIndex and
 * stopEditing.
 */
package valtenor.gui;

import Util.Table.XTableColumnModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.TableCellEditor;

import valtenor.Factory;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.gui.tmo.SubscribersTMO;
import valtenor.gui.tmo.SubscribersTO;
import valtenor.mdo.Device;
import valtenor.mdo.Subscriber;
import valtenor.mdo.SubscribersList;

public class PanelSubscribers extends javax.swing.JPanel {
    /**
     * The list behind the table; it is replaced only through setSubscribersList, which also
     * rebuilds the table model.
     */
    private SubscribersList subscribersList;
    /**
     * Every kind of document change reruns search with the whole field text, so typing or deleting
     * one character restarts the search from scratch.
     */
    private DocumentListener listener = new DocumentListener() {

        @Override
        public void insertUpdate(DocumentEvent e) {
            search(jTextFieldSearch.getText());
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            search(jTextFieldSearch.getText());
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            search(jTextFieldSearch.getText());
        }
    };
    /**
     * The search in progress, if any; search interrupts it before starting a new one, so a
     * superseded search skips its selection update.
     */
    private SearchingThread searching;

    public PanelSubscribers(SubscribersList subscribersList) {
        initComponents();
        setSubscribersList(subscribersList);
        // The listener is attached last, after a SubscribersTMO is installed, because the search
        // thread casts the table model to that type.
        jTextFieldSearch.getDocument().addDocumentListener(listener);
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
                        {//GEN-BEGIN:initComponents

                          jPopupMenu = new javax.swing.JPopupMenu();
                          jMenuItemRemove = new javax.swing.JMenuItem();
                          jScrollPane1 = new javax.swing.JScrollPane();
                          jTable = new javax.swing.JTable();
                          jPanel1 = new javax.swing.JPanel();
                          jLabel1 = new javax.swing.JLabel();
                          jTextFieldSearch = new javax.swing.JTextField();

                          jPopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener()
                              {
                                public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt)
                                    {
                                    }
                                public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt)
                                    {
                                    }
                                public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt)
                                    {
                                      jPopupMenuPopupMenuWillBecomeVisible(evt);
                                    }
                              });

                          java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("valtenor/language"); // NOI18N
                          jMenuItemRemove.setText(bundle.getString("Remove")); // NOI18N
                          jMenuItemRemove.addActionListener(new java.awt.event.ActionListener()
                              {
                                public void actionPerformed(java.awt.event.ActionEvent evt)
                                    {
                                      jMenuItemRemoveActionPerformed(evt);
                                    }
                              });
                          jPopupMenu.add(jMenuItemRemove);

                          setLayout(new java.awt.BorderLayout());

                          // This designer model with one sample row is replaced by a
                          // SubscribersTMO when the constructor calls setSubscribersList right
                          // after initComponents.
                          jTable.setModel(new javax.swing.table.DefaultTableModel(
                              new Object [][]
                                  {
                                      {new Integer(1), "123", "1111", "1111", new Integer(1111), new Integer(1111), new Boolean(true), "111", "111", "1111", "111", null}
                                  },
                              new String []
                                  {
                                      "No.", "Name", "Sys. ID", "ETHM Key", "Test period", "Count", "CID", "No E", "Restore E", "No C", "Restore C", "State"
                                  }
                          )
                              {
                                Class[] types = new Class []
                                    {
                                        java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Boolean.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
                                    };
                                boolean[] canEdit = new boolean []
                                    {
                                        false, true, true, true, true, true, true, true, true, true, true, false
                                    };

                                public Class getColumnClass(int columnIndex)
                                    {
                                      return types [columnIndex];
                                    }

                                public boolean isCellEditable(int rowIndex, int columnIndex)
                                    {
                                      return canEdit [columnIndex];
                                    }
                              });
                          jTable.setComponentPopupMenu(jPopupMenu);
                          jScrollPane1.setViewportView(jTable);

                          add(jScrollPane1, java.awt.BorderLayout.CENTER);

                          jPanel1.setLayout(new java.awt.BorderLayout());

                          jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/search.png"))); // NOI18N
                          jPanel1.add(jLabel1, java.awt.BorderLayout.WEST);
                          jPanel1.add(jTextFieldSearch, java.awt.BorderLayout.CENTER);

                          add(jPanel1, java.awt.BorderLayout.PAGE_END);
                        }//GEN-END:initComponents

    /**
     * Enables Remove if at least one selected row holds a non-empty subscriber, and disables it
     * when nothing is selected. Example: rows 2 and 5 selected, row 2 empty and row 5 not, gives
     * enabled; the loop stops at the first non-empty one.
     */
    private void jPopupMenuPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_jPopupMenuPopupMenuWillBecomeVisible
        {//GEN-HEADEREND:event_jPopupMenuPopupMenuWillBecomeVisible
          int index[] = jTable.getSelectedRows();
          boolean enabled = false;
          if (index.length != 0)
              {
                for (int i = 0; i < index.length; i++)
                  {
                    // The view row is converted to a model row, because getSub indexes the list in
                    // model terms.
                    Subscriber sub = getSubscribersList().getSub(jTable.convertRowIndexToModel(index[i]));
                    if (!sub.isEmpty())
                      {
                        enabled = true;
                        break;
                      }
                  }
              } else
              {
                enabled = false;
              }
          jMenuItemRemove.setEnabled(enabled);
        }//GEN-LAST:event_jPopupMenuPopupMenuWillBecomeVisible

    private void jMenuItemRemoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRemoveActionPerformed
        {//GEN-HEADEREND:event_jMenuItemRemoveActionPerformed
          try
              {
                // Each selected subscriber is cleared locally, then a write and a read task are
                // queued for that model row. One reload task is queued after the loop, once for
                // the whole batch.
                int indexTable[] = jTable.getSelectedRows();
                for (int i = 0; i < indexTable.length; i++)
                    {
                      // Each selected view row is converted to its model row before the subscriber
                      // is cleared and its tasks are built, so the tasks refer to the list entry
                      // that was cleared.
                      int index = jTable.convertRowIndexToModel(indexTable[i]);
                      getSubscribersList().getSub(index).clear();
                      Factory.getThreadConnect().addTask(getSubscribersList().getTask(Device.WRITE, index, 1));
                      Factory.getThreadConnect().addTask(getSubscribersList().getTask(Device.READ, index, 1));
                    }
                Factory.getThreadConnect().addTask(Task.getTask(Device.RELOAD, false, false));
              } catch (SmetException ex)
              {
                Logger.getLogger(PanelSubscribers.class.getName()).log(Level.SEVERE, null, ex);
                String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]);
                // The dialog shows only the exception message, with the exception class name as
                // its title; the full trace goes to the log line above.
                JOptionPane.showMessageDialog(PanelSubscribers.this, ex.getMessage(), SmetException.class.getSimpleName(), JOptionPane.ERROR_MESSAGE);
              }
        }//GEN-LAST:event_jMenuItemRemoveActionPerformed

    /**
     * Synchronized so that two quick edits cannot both replace the searching field at once.
     * Trimming means "  ab " searches for "ab", and "   " becomes empty, which clears the
     * selection without matching any row.
     */
    private synchronized void search(String text) {
        if (searching != null) {
            searching.interrupt();
            searching = null;
        }
        text = text.trim();
        searching = new SearchingThread(text);
        searching.start();
    }

    /**
     * Delegates to the table model; the cast relies on setSubscribersList having installed a
     * SubscribersTMO.
     */
    public void update() {
        SubscribersTMO tableModel = (SubscribersTMO) jTable.getModel();
        tableModel.update();
    }

    /**
     * Clears the cached format objects in SubscribersTO first, relabels Remove from
     * Factory.bundle, then lets the model relabel the table's columns.
     */
    public void setLanguage() {
        SubscribersTO.clearFormatObjectComboBox();
        jMenuItemRemove.setText(Factory.bundle.getString("Remove"));
        SubscribersTMO tableModel = (SubscribersTMO) jTable.getModel();
        tableModel.setLanguage(jTable);
    }

    /**
     * Replaces any current selection with the single row block; the index is a view row.
     */
    public void setSelectedIndex(int block) {
        jTable.getSelectionModel().setSelectionInterval(block, block);
    }

    /**
     * Returns true when no cell is being edited; otherwise it returns the editor's result, where
     * false means the edited value was not committed and editing goes on.
     */
    public boolean stopEditing() {
        TableCellEditor c = jTable.getCellEditor();
        if (c == null) {
            return true;
        } else {
            return c.stopCellEditing();
        }
    }

    public SubscribersList getSubscribersList() {
        return subscribersList;
    }

    /**
     * Passing the instance already shown does nothing. Otherwise a fresh column model and
     * SubscribersTMO are installed, and columns are created from the model before the model sets
     * editors and renderers on them. No row sorter is created, so view rows match model rows, and
     * the search selects model row numbers directly.
     */
    public void setSubscribersList(SubscribersList subscribersList) {
        if (this.subscribersList == subscribersList) {
            return;
        }
        this.subscribersList = subscribersList;
        XTableColumnModel columnModel = new XTableColumnModel();
        SubscribersTMO tableModel = new SubscribersTMO(subscribersList);
        jTable.setModel(tableModel);
        jTable.setColumnModel(columnModel);
        jTable.createDefaultColumnsFromModel();
        tableModel.setCellEditors(jTable);
        tableModel.setCellRenderers(jTable);
        jTable.setAutoCreateRowSorter(false);
    }

    // Selects the rows whose name, system ID or key contains the search text.
    private class SearchingThread extends Thread {

        private String search;
        /**
         * Set by interrupt, and checked both between rows and before the selection is applied.
         */
        private boolean stoped = false;

        public SearchingThread(String search) {
            // The text is lowercased once and compared with lowercased field values, so matching
            // ignores case: "Ab" matches "xaBy".
            this.search = search.toLowerCase();
        }

        @Override
        public void interrupt() {
            stoped = true;
            super.interrupt();
        }

        @Override
        public void run() {
            SubscribersTMO tableModel = (SubscribersTMO) jTable.getModel();
            final ArrayList<Integer> rows = new ArrayList<>();
            // An empty search leaves rows empty, so the event-thread step only clears the
            // selection.
            if (search.length() > 0) {
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    SubscribersTO subTo = tableModel.getEntity(tableModel.getPrimaryKey(i));
                    Subscriber sub = subTo.getSubscriber();
                    // Checked for every row so that a superseded search stops scanning early.
                    if (stoped) {
                        return;
                    }
                    // The name is tested first, then FIELD_ID_A, then FIELD_ID_B. A later field is
                    // read only when the earlier one did not match, so each row is added at most
                    // once.
                    String name = (String) tableModel.getValueAt(i, SubscribersTO.FIELD_NAME);
                    if (name.toLowerCase().contains(search)) {
                        rows.add(i);
                    } else {
                        name = (String) tableModel.getValueAt(i, SubscribersTO.FIELD_ID_A);
                        if (name.toLowerCase().contains(search)) {
                            rows.add(i);
                        } else {
                            name = (String) tableModel.getValueAt(i, SubscribersTO.FIELD_ID_B);
                            if (name.toLowerCase().contains(search)) {
                                rows.add(i);
                            }
                        }
                    }
                }
            }
            // The selection is changed on the event thread through invokeLater. It checks stoped
            // again because a newer search may have started after this scan finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (stoped) {
                        return;
                    }
                    // Clearing first replaces the old selection; each match is then added as a
                    // one-row interval, so rows [1, 4] select rows 1 and 4 but not 2 or 3.
                    jTable.getSelectionModel().clearSelection();
                    for (Integer i : rows) {
                        jTable.getSelectionModel().addSelectionInterval(i, i);
                    }
                }
            });
        }
    }

//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel1;
    /**
     * Its enabled state is recomputed each time the popup is about to open.
     */
    private javax.swing.JMenuItem jMenuItemRemove;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu jPopupMenu;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Its model and column model are swapped by setSubscribersList, and its popup menu is
     * jPopupMenu.
     */
    private javax.swing.JTable jTable;
    private javax.swing.JTextField jTextFieldSearch;
    // End of variables declaration//GEN-END:variables
}
