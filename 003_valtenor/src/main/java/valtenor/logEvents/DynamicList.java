package valtenor.logEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Swing panel that paints a window of model rows on one label, with its own scroll bar on the
 * right choosing which row is drawn first. The scroll pane only scrolls sideways; vertical
 * position is kept by jScrollBar alone.
 */
public class DynamicList extends JPanel implements ListDataListener{ // этот интерфейс необходим, чтобы слушать изменения в модели данных

    //
    // jScrollPane1 - контейнер, куда вставляется ярлык jLabel.
    // По сути ярлыком мы изображаем список
    //
    // на ярлык (jLabel) вешаются слушатели мыши, чтобы следить за действиями пользователя

    private int firstVisible = -1; // индекс в модели, который будет выведен самым верхним
    private int countVisible=-1;// количество видимых строк
    private int selectedIndex = -1; // индекс в модели того, что выбрано
    private boolean autoScroll=false;
    private DynamicListModel model = new DynamicListModel();
    private JList jLabel;
    private DynamicListCellRenderer cellRenderer;
    protected EventListenerList selectionListener = new EventListenerList();
    private JScrollBar jScrollBar;
    private JScrollPane jScrollPane1;

    public DynamicList() {
        initComponents();
        jLabel=new JList();
        jLabel.setMinimumSize(new Dimension(0,0));
        jLabel.addComponentListener(new ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jLabelComponentResized(evt);
            }
        });

        jScrollPane1.setViewportView(jLabel);

        // устанавливаем  графические параметры рендерера по умолчанию
        cellRenderer=new DynamicListCellRenderer();
        setCellRenderer(cellRenderer);
        setInputMap(); // устанавливаем карту обрабатываемых клавиш
        model.addListDataListener(this);
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    public ListSelectionListener[] getListSelectionListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    private void jLabelComponentResized(ComponentEvent evt) {
        calibrateScrollValues();
        refresh();
    }


    public void setHorizontalScrollBarPolicy(int policy){
        jScrollPane1.setHorizontalScrollBarPolicy(policy);

    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollBar = new javax.swing.JScrollBar();

        setFocusable(false);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(230, 23));
        jScrollPane1.setOpaque(false);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 19));
        jScrollPane1.setRequestFocusEnabled(false);
        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jScrollBar.setMaximum(0);
        jScrollBar.setPreferredSize(new java.awt.Dimension(18, 48));
        jScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
                jScrollBarAdjustmentValueChanged(evt);
            }
        });
        add(jScrollBar, java.awt.BorderLayout.EAST);
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        calibrateScrollValues();
        refresh();

}

    private void formComponentResized(java.awt.event.ComponentEvent evt) {
       refresh();
    }


    private void jScrollBarAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
        refresh();
     }

    public void setFontSize(int size) {
        cellRenderer = new DynamicListCellRenderer(size);
        setCellRenderer(cellRenderer);
        calibrateScrollValues();
    }

    public int getFontSize() {
        return cellRenderer.getFontSize();
    }

    private void setInputMap() {

        // для работы с клавиатурой используем таблицу, которая состоит из нажатой клавиши и имени действия,
        // а имя действия сопоставляется с самим действием
        InputMap inputMap = new InputMap();
        ActionMap actionMap = new ActionMap() ;

        // задаем действия
        Action scrollDown=new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                scrollDown();
            }
        };

        Action scrollUp=new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                scrollUp();
            }
        };

        Action scrollPageDown=new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                scrollPageDown();
            }
        };

        Action scrollPageUp=new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                scrollPageUp();
            }
        };



        Action scrollHome=new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                scrollHome();
            }
        };

        Action scrollEnd=new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                scrollEnd();
            }
        };

        // определяем входные клавиши, и сопоставляем им действия
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0,false),"scrollUp");
        actionMap.put("scrollUp",scrollUp);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,false),"scrollDown");
        actionMap.put("scrollDown",scrollDown);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0,false),"scrollPageDown");
        actionMap.put("scrollPageDown",scrollPageDown);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0,false),"scrollPageUp");
        actionMap.put("scrollPageUp",scrollPageUp);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END,0,false),"scrollEnd");
        actionMap.put("scrollEnd",scrollEnd);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,0,false),"scrollHome");
        actionMap.put("scrollHome",scrollHome);

        jLabel.setInputMap(JComponent.WHEN_FOCUSED,inputMap);
        jLabel.setActionMap(actionMap) ;
    }

    private void scrollUp() {
        // Returns when nothing is selected (-1) or the first row is already selected.
        if (getSelectedIndex() <= 0) return;
        int index=getSelectedIndex()-1;
        boolean scroll=isVisibleDataIndex(index);
        setSelectedIndex(index,!scroll);
    }

    private void scrollDown() {
        if (getSelectedIndex() >= model.getSize()-1) return;
        int index=getSelectedIndex()+1;
        boolean scroll=isVisibleDataIndex(index);// проверяем, виден ли новый индекс
        setSelectedIndex(index,!scroll); // мы не нуждаемся в scroll'е только тогда, когда индекс выбранного находится в границах видимости
    }

    private void scrollPageDown() {
        // если выбраны последние позиции?
        if (getSelectedIndex() >= model.getSize()-1) return;// уже дошли до самого конца
        int index;
        boolean scroll;
        // если выбрано последнее видимое, сдвигаемся на целую страницу
        if (getLastVisibleIndex()==getSelectedIndex()) {
           index=getSelectedIndex()+countVisible;
           scroll=false;
        }
        else {// если все в пределах
           index=getLastVisibleIndex();// выделяем самое последнее видимое
           scroll=true;
        }
       setSelectedIndex(index,!scroll); // сдвигаем выделение и scrollbar
    }

    private void scrollPageUp() {
        // если выбраны первые позиции?
        if (getSelectedIndex() <= 0) return;// уже дошли до самого начала
        int index;
        boolean scroll;
        // если выбрано первое видимое, сдвигаемся на целую страницу
        if (getFirstVisibleIndex()==getSelectedIndex()) {
           index=Math.max(getSelectedIndex()-countVisible,0);
           scroll=false;
        }
        else {// если все в пределах
           index=getFirstVisibleIndex();// выделяем самое первое видимое
           scroll=true;
        }
       setSelectedIndex(index,!scroll); // сдвигаем выделение и scrollbar
    }

    private void scrollHome() {
        int index=0;
        boolean scroll=isVisibleDataIndex(index);
        setSelectedIndex(index,!scroll);
    }

    private void scrollEnd() {
        int index=model.getSize()-1;
        boolean scroll=isVisibleDataIndex(index);// проверяем, виден ли новый индекс
        setSelectedIndex(index,!scroll);
    }
    /**
     * Unit is the wheel's units to scroll, which can be several rows per notch and negative for
     * upward movement.
     */
    private void scrollMouse(int unit) { // сдвиг выделения колесиком мыши
        int index=getSelectedIndex() + unit;
        if (index> model.getSize()-1) index=model.getSize()-1;
        if (index<0) index =0;
        // This check comes after the clamps because on an empty model they would otherwise leave
        // index at 0.
        if (model.getSize()==0) index =-1;
        boolean scroll=isVisibleDataIndex(index);// проверяем, виден ли новый индекс
        setSelectedIndex(index,!scroll);
    }

    public int getMaxRowCount() {
        return countVisible;
    }

    public int getLastVisibleIndex(){
        // Before the first refresh both fields are -1, so this returns -3 and no index counts as
        // visible.
        return firstVisible+countVisible-1;
    }

    public int getFirstVisibleIndex(){
        return firstVisible;
    }

    // пересчитывает максимум scrollbar
    public void calibrateScrollValues(){
        // Example: 100 rows and a 230 px label at 23 px per row fit 10 rows, so the maximum is 90
        // and the last value shows rows 90 to 99.
        int maxValueScroll=model.getSize()-getMaxVisibleCount();
        if (maxValueScroll<0) maxValueScroll=0;// все элементы помещаются
        jScrollBar.setMaximum(maxValueScroll);// корректируем величину прокрутки
    }

    @Deprecated
    public void addElement(Object o){
        model.addElement(o);
        if (isVisible()){
            calibrateScrollValues();
            refresh();
            // если был выбран последний элемент, переходим на добавленный
            if ((getSelectedIndex()==model.getSize()-2) && (isDisplayable())) {
                setSelectedIndex(getSelectedIndex()+1,true);
            }
        }
    }

@Deprecated
    public void setElementAt(int index,Object o){
        if ((index<0) || (o==null)) return;
        model.setElementAt(index,o);
        if (isVisibleDataIndex(index)) {
            repaint();
        }
    }
@Deprecated
    public void removeElementAt(int index){
        if (index<0) return;
        int newSelect=getSelectedIndex();
        // When the last row is selected and it or an earlier row is removed, the selection moves up
        // one; other removals keep the same index, which now names a different element.
        if ((getSelectedIndex()==model.getSize()-1) && (index<=getSelectedIndex())) newSelect--;// если мы удаляем последний
        model.removeElementAt(index);
            refresh();
            calibrateScrollValues();
            setSelectedIndex(newSelect, false);
    }
@Deprecated
    public Object getElementAt(int index){
        return model.getElementAt(index);
    }

    private boolean isVisibleDataIndex(int dataIndex) {
        return ((dataIndex>=firstVisible) && (dataIndex<=getLastVisibleIndex()));
    }

    private int convertIndexDataToModel(int dataIndex){
        return dataIndex - firstVisible;
    }

    //
    // выставляем промежуток видимых элементов модели в соответствии с jScrollBar
    private void refresh() {
        // Before the panel is displayable the sizes are zero, so the visible range is left
        // unchanged until it is shown or resized.
        if (!isDisplayable()) return;
        // This width is passed to the renderer, and paint compares it with the renderer's reported
        // width to size the label.
        int newWidth=jScrollPane1.getWidth()-5;
        cellRenderer.setMaxWidth(newWidth);

        // The scroll bar value is the model index of the top row, since its maximum is the row
        // count minus the rows that fit.
        int start = jScrollBar.getValue();

        int maxCount=getMaxVisibleCount();

        // With fewer rows than fit, countVisible equals the model size so paint never reaches past
        // the last element.
        if (maxCount>model.getSize()) maxCount=model.getSize();

        firstVisible=start; // выставляем промежуток видимых значений
        countVisible=maxCount;

        repaint();// отрисовываем список
    }

    //******************************* методы для работы с контейнером***************************************

    public Object getSelectedValue() {
       return model.getElementAt(getSelectedIndex());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex, boolean shouldScroll) {
        // Re-selecting the current index returns early, so listeners are not notified and no
        // scroll or refresh happens.
        if (selectedIndex==getSelectedIndex()) return;

        // Values above the end clamp to the last row and values below -1 clamp to 0; -1 means no
        // selection. On an empty model any value becomes -1.
        if (selectedIndex!=-1) { // если пытаются установить не на -1, то определяем корректность данных
            if (selectedIndex>=model.getSize()) selectedIndex=model.getSize()-1;
            else {
                if (selectedIndex<-1) selectedIndex=0;
            }
        }

        // Selecting the last row turns on auto-scroll, so intervalAdded later moves the selection
        // onto each appended row.
        if (selectedIndex==model.getSize()-1) setAutoScroll(true);
        else setAutoScroll(false);

        this.selectedIndex = selectedIndex;
        // The shouldScroll flag is passed to listeners as the isAdjusting field of the event.
        fireSelectionValueChanged(selectedIndex,selectedIndex,shouldScroll);

        // Scrolling only changes the scroll bar value; its adjustment listener then calls refresh,
        // so refresh is called directly only when there is no scroll.
        if (shouldScroll) {
            if ((selectedIndex) > getLastVisibleIndex()) {
                // Example: with 10 visible rows, selecting 25 sets the value to 16, showing rows
                // 16 to 25.
                jScrollBar.setValue(selectedIndex - countVisible + 1); // выбранное становится последним видимым
            } else {
                if (selectedIndex < getFirstVisibleIndex())
                    jScrollBar.setValue(selectedIndex);
            }
        }
        else  refresh();
    }

    /**
     * сколько строк можно разместить на ярлыке при его текущей высоте.
     * @return количество строк, 0 для пустой модели
     */
    private int getMaxVisibleCount() {
        if (model.getSize()==0) return 0;
        java.awt.Dimension bounds=jLabel.getSize();
        // Uses the renderer's fixed row height, not the font size, so larger fonts do not reduce
        // the row count here.
        return bounds.height/cellRenderer.getHeight();
    }

    public void setModel(DynamicListModel model) {
        this.model.removeListDataListener(this);
        this.model=model;
        // The scroll range is not recalculated here.
        model.addListDataListener(this);
    }

    public DynamicListModel getModel() {
        return model;
    }

    public void setCellRenderer(DynamicListCellRenderer cellRenderer) {
        this.cellRenderer=cellRenderer;
    }
    
    public JComponent getList(){
        return jLabel;
    }
    
    //***************************** *************************************************************************

    //****************************ярлык, на котором рисуется список**************************************

    class JList extends JLabel {

        public JList() {

            setOpaque(true);
            setBackground(Color.WHITE);
            setFocusable(true);
            addMouseMotionListener(new MouseMotionAdapter() { // добавляем события мыши по списку
                public void mouseDragged(MouseEvent e) {
                    int index = locationToIndex(e.getPoint()); // определяем индекс модели
                    boolean scroll=isVisibleDataIndex(index);
                    setSelectedIndex(index,!scroll);
                }


            });

            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    int index = locationToIndex(e.getPoint());
                    // The key bindings are registered for WHEN_FOCUSED on the label, so the label
                    // has to take focus for the keys to work.
                    jLabel.grabFocus();// чтобы ярлык получал нажатия клавиш
                    setSelectedIndex(index,false);
                }
            });
            // реакция на вращение колесика мыши
            addMouseWheelListener(new MouseWheelListener(){
                @Override
                public void mouseWheelMoved(MouseWheelEvent e) {
                   scrollMouse(e.getUnitsToScroll());
                }

            });
        }



        // по вертикальной координате вычисляем индекс в модели с учетом firstVisible
        public int locationToIndex(Point location) {
            // Example: y=50 with 23 px rows is row 2 on screen, which is model index firstVisible
            // + 2. Points below the last row return indexes past it, and setSelectedIndex clamps
            // them.
            return (int)(location.getY()/cellRenderer.getHeight()) + firstVisible;
         }


        // реализация, аналогичная JList: рисуем модель построчно
        public void paint(java.awt.Graphics g) {
            super.paint(g);
            // A row removed between refresh and paint raises IndexOutOfBoundsException, and
            // painting then stops at that row.
            try {
                for (int i = 0; i < countVisible; i++) {
                    // после каждой строки поверхность отрисовки сдвигается ниже

                    int index = firstVisible + i; // по всем видимым строкам

                    Object obj = model.getElementAt(index); // от объекта нам важно только toString
                    boolean selected = (index == getSelectedIndex());

                    Graphics2D g2=(Graphics2D) g;

                    // A null list is passed, and the same renderer label is reused for every row.
                    Component c=cellRenderer.getListCellRendererComponent(null,obj,index,selected,false);
                    c.setBackground(getBackground());
                    c.paint(g);
                    // Each row is painted at the origin, so the graphics are shifted down one row
                    // height after each row.
                    g2.translate(0,c.getHeight());
                }
            } catch (IndexOutOfBoundsException e) {
            }

            int newWidth=jScrollPane1.getWidth()-5;
            int celMaxWidth=(int) cellRenderer.getMaxWidth();
            int labelWidth=jLabel.getPreferredSize().width;

            // подгоняем предпочтительную ширину ярлыка под ширину строк
            if ((celMaxWidth==newWidth) && (labelWidth != newWidth)){
                jLabel.setPreferredSize(new Dimension(newWidth,(int)getPreferredSize().getHeight()));
                jLabel.invalidate();
            }
            else if ((celMaxWidth!=newWidth) && (labelWidth != celMaxWidth)){
                jLabel.setPreferredSize(new Dimension(celMaxWidth,(int)getPreferredSize().getHeight()));
                jLabel.invalidate();
            }


        }

    }
    // оповещение слушателей о выборе значения, как в JDK
    protected void fireSelectionValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent e = null;

        // Listeners are notified from the last one added to the first, and one event object is
        // shared, as in Swing components.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ListSelectionListener.class) {
                if (e == null) {
                    e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
                }

                ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
            }
        }
    }
    //********************************интерфейс для ListData**************************************
    public void intervalAdded(ListDataEvent e) {
         if (isVisible()) {
            calibrateScrollValues();
            refresh();
            if (isAutoScroll()){
                // Keeps the newest row selected and scrolled into view while new rows keep
                // arriving.
                setSelectedIndex(model.getSize()-1,true);
            }
        }
    }

    public void intervalRemoved(ListDataEvent e) {
       if (isVisible()) {
            calibrateScrollValues();
            refresh();
            // если выбранное оказалось за пределами модели, то корректируем
            if (model.getSize()-1<getSelectedIndex()){
                // The selection is moved back to the new last row, and the view scrolls only when
                // auto-scroll was on.
                setSelectedIndex(model.getSize()-1,isAutoScroll());
            }
        }
    }

    public void contentsChanged(ListDataEvent e) {
         refresh(); // только перерисовываем
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

}
