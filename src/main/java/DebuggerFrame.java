import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;

/**
 * Class that implements the main visual interface for PICDebugger.
 */

public class DebuggerFrame extends javax.swing.JFrame {

    /** Creates new form DebuggerFrame
     */
    public DebuggerFrame() {

// Inicializar los componentes de la interfaz.

        initComponents();

// Acomodar los componentes.

        pack();
    }

// Manejadores de eventos.

// Manejador de la acción de hacer clic en el botón Animate.

    private void AnimateButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_AnimateButtonActionPerformed

// Determinar si el modelo está ejecutando el programa.

        if (Link.modele().Running()) {

// En cuyo caso, detener la ejecución.

            Link.modele().Stop();

        } else {

// Si no se está ejecutando el programa, iniciar la animación.

            Link.modele().Animate();

// Cambiar el rótulo del botón RunButton a "Stop".

            RunButton.setText("Stop");

// Deshabilitar los botones AnimateButton, TraceButton y StepOverButton.

            AnimateButton.setEnabled(false);
            // The button stays disabled while the model runs; only Stopped() turns it back on, so
            // that method must be reached on every path that ends a run.
            TraceButton.setEnabled(false);
            // Step Over is locked for the same reason as Trace: neither should start while an
            // animated run is in progress.
            StepOverButton.setEnabled(false);
        }
    }// GEN-LAST:event_AnimateButtonActionPerformed

// Manejador de la acción de hacer clic en el botón Assemble&Load.

    private void AssembleAndLoadButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_AssembleAndLoadButtonActionPerformed

// Actualizar el fuente en el modelo.

        Link.modele().UpdateSource(SourceTextArea.getText());

// Ordenar el ensamblado y carga del fuente.

        Link.modele().AssembleAndLoadSource();
    }// GEN-LAST:event_AssembleAndLoadButtonActionPerformed

// Manejador del evento click del puntero del ratón sobre un breakpoint.

    final void BreakpointsListMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_BreakpointsListMouseClicked

// Hacer que se muestre en el programa, la instrucción donde se encuentra el breakpoint.

        final int position=Link.modele().GetBreakpoint(BreakpointsList.getSelectedIndex());

		// The breakpoint list holds its own order, so its selected row is first mapped by the
		// model to a program position; if no row is selected, -1 is what gets passed to
		// GetBreakpoint.
		ProgramList.setSelectedIndex(position);
		// Selecting a row does not scroll the list, so this call brings the chosen instruction
		// into view.
		ProgramList.ensureIndexIsVisible(position);
    }// GEN-LAST:event_BreakpointsListMouseClicked

// Manejador del evento click del puntero del ratón sobre el listado de estado de la CPU.

    final void CPUStateListMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_CPUStateListMouseClicked

// Modificar el estado de la CPU.

        Link.modele().ModifyState(CPUStateList.getSelectedIndex());
    }// GEN-LAST:event_CPUStateListMouseClicked

// Manejador del evento click del puntero del ratón sobre los registros de archivo.

    final void FileRegistersListMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_FileRegistersListMouseClicked

// Modificar el contenido del registro de archivo al que se le hizo clic.

        Link.modele().setRAM(FileRegistersList.getSelectedIndex());
    }// GEN-LAST:event_FileRegistersListMouseClicked

// Manejador de la acción de hacer clic en el botón Goto PC.

    private void GotoPCButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_GotoPCButtonActionPerformed

// Mostrar en el listado de programa, la instrucción que le corresponde al PC.

        final int position=Link.modele().getPC();

		// Program list rows are taken to line up one to one with PC values, so the PC is used
		// directly as a row index.
		ProgramList.setSelectedIndex(position);
		// Scrolls the program list so the row that holds the PC is visible even when it is far
		// from the current view.
		ProgramList.ensureIndexIsVisible(position);
    }// GEN-LAST:event_GotoPCButtonActionPerformed

// Manejador del evento click del puntero del ratón sobre las etiquetas.

    final void LabelsListMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_LabelsListMouseClicked

// Mostrar en el listado de programa, la instrucción donde se encuentra la etiqueta.

        final int position=Link.modele().getLabelAddress(LabelsList.getSelectedIndex());

		// The label list order differs from program order; the model turns the selected label
		// index into an address, which is then used as a program row.
		ProgramList.setSelectedIndex(position);
		// Without this call the selected label target could be outside the visible part of the
		// list.
		ProgramList.ensureIndexIsVisible(position);
    }// GEN-LAST:event_LabelsListMouseClicked

// Manejador de la acción de hacer clic en el botón Load del programa.

    final private void LoadButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_LoadButtonActionPerformed

// Abrir un diálogo para elegir el archivo.

        final JFileChooser Chooser=new JFileChooser(".");

// Agregar el filtro mediante el cual sólo se permite mostrar archivos hexadecimales o .cod.

        final ExampleFileFilter Filter=new ExampleFileFilter();
        // Hex images are accepted by this chooser.
        Filter.addExtension("hex");
        // Files with the .cod extension are offered alongside .hex in the same filter.
        Filter.addExtension("cod");
        // This filter only changes what the dialog lists; the user can still type another name,
        // and the model receives the file's path with its folder.
        Chooser.setFileFilter(Filter);

// Determinar si se eligió el archivo.

        if (Chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {

// Obtener el archivo elegido para que lo cargue el modelo.

            Link.modele().LoadProgram(Chooser.getSelectedFile().getPath());
        }
    }// GEN-LAST:event_LoadButtonActionPerformed

// Manejador de la acción de hacer clic en el botón Load File.

    private void LoadFileButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_LoadFileButtonActionPerformed

// Abrir un diálogo para elegir el archivo.

        final JFileChooser Chooser=new JFileChooser(".");

// Agregar el filtro mediante el cual sólo se permite mostrar archivos ASM de ensamblado.

        final ExampleFileFilter Filter=new ExampleFileFilter();
        // Only assembly sources are listed here, unlike the program Load button, which lists
        // binary images.
        Filter.addExtension("asm");
        // The chooser starts in the working directory, and the file's path is handed to
        // LoadSource.
        Chooser.setFileFilter(Filter);

// Determinar si se eligió el archivo.

        if (Chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {

// Obtener el archivo elegido para que lo cargue el modelo.

            Link.modele().LoadSource(Chooser.getSelectedFile().getPath());
            SourceFileName=Chooser.getSelectedFile().getPath();
        }
    }// GEN-LAST:event_LoadFileButtonActionPerformed

// Actualiza la lista de breakpoints.

    public void RefreshBreakpoints(String [] Breakpoints) {
        // The array replaces the whole list contents; the row order must match the indices
        // GetBreakpoint expects.
        BreakpointsList.setListData(Breakpoints);
    }

// Actualiza la lista del estado de la CPU.

    public void RefreshCPUState(String [] CPUState) {
        // Row positions here are the indices later passed to ModifyState, so the model must keep
        // the same order between refresh and click.
        CPUStateList.setListData(CPUState);
    }

// Actualiza la lista de registros de archivo.

    public void RefreshFileRegisters(String [] FileRegisters) {
        // Each row index is passed to setRAM on a click, so rows must stay in the model's register
        // order.
        FileRegistersList.setListData(FileRegisters);
    }

// Actualiza la lista del programa.

  	public void RefreshProgram(final DefaultListModel ProgramModel) {
		// The program list takes the model's own list model instead of a copied array, so row
		// indices match program positions used by PC and breakpoints.
		ProgramList.setModel(ProgramModel);
	}

// Actualiza la lista de pila.

    public void RefreshStack(String [] Stack) {
        // Row indices in this list are handed back to setStack when clicked.
        StackList.setListData(Stack);
    }

// Muestra un diálogo para una operación.

    public String Request(String LabelText,String AnswerText) {

// Crear el cuadro de diálogo.

        final ModifyDialog ModifyDialog=new ModifyDialog(this,true,LabelText,AnswerText);

// Mostrar el diálogo.

        ModifyDialog.show();

// Leer el valor ingresado en el diálogo.

        return ModifyDialog.GetValue();
    }

// Manejador de la acción de hacer clic en el botón Run.

    private void RunButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_RunButtonActionPerformed

// Determinar si el modelo está ejecutando el programa.

        if (Link.modele().Running()) {

// En cuyo caso, detener la ejecución.

            Link.modele().Stop();

        } else {

// Cambiar el rótulo del botón RunButton a "Stop".

            RunButton.setText("Stop");

// Deshabilitar los botones AnimateButton, TraceButton y StepOverButton.

            AnimateButton.setEnabled(false);
            // As with Animate, stepping controls are locked while the program runs.
            TraceButton.setEnabled(false);
            // Disabled until Stopped() re-enables it.
            StepOverButton.setEnabled(false);

// Si no se está ejecutando el programa, iniciar la ejecución. Los botones ya están cambiados,
// así que Stopped() los restablece aunque la ejecución se detenga enseguida.

            Link.modele().Run();
        }
    }// GEN-LAST:event_RunButtonActionPerformed

// Manejador de la acción de hacer clic en la casilla Save as cod files.

    private void SaveAsCodCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SaveAsCodCheckBoxActionPerformed
    }// GEN-LAST:event_SaveAsCodCheckBoxActionPerformed

// Manejador de la acción de hacer clic en el botón Save del archivo.

    private void SaveFileButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SaveFileButtonActionPerformed

// Actualizar el fuente en el modelo.

        Link.modele().UpdateSource(SourceTextArea.getText());

// Ordenar la grabación del fuente.

        Link.modele().SaveSource(SourceFileName);
    }// GEN-LAST:event_SaveFileButtonActionPerformed

// Manejador de la acción de hacer clic en el botón Save del programa.

    private void SaveProgramButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SaveProgramButtonActionPerformed

// Ordenar la grabación del programa.

        Link.modele().SaveProgram(SaveAsCodCheckBox.isSelected()?"a.cod":"a.hex");
    }// GEN-LAST:event_SaveProgramButtonActionPerformed

// Selecciona la instrucción indicada en la lista del programa.

    public void SelectProgram(final int global) {
		// Used by the model to move the selection, for instance to follow execution; the index is
		// a program row.
		ProgramList.setSelectedIndex(global);
		// Keeps the selected instruction on screen while the model drives the selection.
		ProgramList.ensureIndexIsVisible(global);
    }

// Manejador de la acción de hacer clic en el botón Set PC.

    private void SetPCButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SetPCButtonActionPerformed

// Ordenar setear el PC con la instrucción representada por la selección del programa.

        Link.modele().setPC(ProgramList.getSelectedIndex());
    }// GEN-LAST:event_SetPCButtonActionPerformed

// Manejador de la acción de hacer clic en el botón Set/Remove breakpoint.

    private void SetRemoveBPBoutonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SetRemoveBPBoutonActionPerformed

// Obtener la posición del breakpoint.

        final int position=ProgramList.getSelectedIndex();

// Determinar si hay un breakpoint en la posición especificada.

        if (Link.modele().IsBreakpoint(position))
        {

// En cuyo caso, eliminar el breakpoint.

            Link.modele().RemoveBreakpoint(position);
        }
        else
        {

// En otro caso, poner un breakpoint.

            Link.modele().SetBreakpoint(position);
        }
    }// GEN-LAST:event_SetRemoveBPBoutonActionPerformed

// Manejador de evento de hacer clic sobre la pila.

    final void StackListMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_StackListMouseClicked

// Modificar el elemento de la pila seleccionado.

        Link.modele().setStack(StackList.getSelectedIndex());
    }// GEN-LAST:event_StackListMouseClicked

// Manejador de la acción de hacer clic en el botón Step Over.

    private void StepOverButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_StepOverButtonActionPerformed

// Mientras corre una rutina llamada, el botón RunButton la detiene, y Stopped() restablece los
// botones al terminar.

        RunButton.setText("Stop");
        AnimateButton.setEnabled(false);
        TraceButton.setEnabled(false);
        StepOverButton.setEnabled(false);

// Ordenar la rutina Step Over.

        Link.modele().StepOver();

// Una instrucción que no es call ya terminó.

        if (!Link.modele().Running()) Stopped();
    }// GEN-LAST:event_StepOverButtonActionPerformed

// Método que se llama cuando el modelo detiene la ejecución.

    public void Stopped() {

// Rehabilitar los botones y demás.

        RunButton.setText("Run");
        // Undoes every change made by RunButtonActionPerformed and AnimateButtonActionPerformed,
        // and must stay in step with them if more controls are locked there.
        AnimateButton.setEnabled(true);
        // Trace becomes usable again once execution has stopped.
        TraceButton.setEnabled(true);
        // Step Over is re-enabled together with the other stepping buttons.
        StepOverButton.setEnabled(true);
    }

// Manejador de la acción de hacer clic en el botón Trace.

    private void TraceButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_TraceButtonActionPerformed

// Ordenar la ejecución de una instrucción.

        Link.modele().Trace();
    }// GEN-LAST:event_TraceButtonActionPerformed

// Actualiza la lista de etiquetas.

    public void UpdateLabels(String [] Labels) {
        // The row order must match the indices getLabelAddress expects.
        LabelsList.setListData(Labels);
    }

// Actualiza la salida del ensamblador.

    public void UpdateAssemblerOutput(final String Output) {
        AssemblerOutputTextField.setText(Output);
    }

// Actualiza la casilla Use Symbolic information.

    public void UpdateSymbolicInfo(final boolean SymbolicInfo) {
        UseSymbolicCheckBox.setSelected(SymbolicInfo);
    }

// Actualiza el fuente.

  	public void UpdateSource(final String Source) {
		// This replaces the whole editor text; unsaved edits not yet sent through UpdateSource are
		// lost.
		SourceTextArea.setText(Source);
	}

// Actualizar la lista de variables.

    public void UpdateVariables(String [] Variables) {
        // The row order must match the indices getVariableAddress expects.
        VariablesList.setListData(Variables);
    }

// Manejador de la acción de hacer clic en la casilla Use Symbolic information.

    private void UseSymbolicCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_UseSymbolicCheckBoxActionPerformed

// Pasar la elección al modelo.

        Link.modele().setSymbolicInfo(UseSymbolicCheckBox.isSelected());
    }// GEN-LAST:event_UseSymbolicCheckBoxActionPerformed

// Manejador del evento click del puntero del ratón sobre una variable.

    final void VariablesListMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_VariablesListMouseClicked

// Mostrar en los registros de archivo, el registro de la variable.

        final int position=Link.modele().getVariableAddress(VariablesList.getSelectedIndex());

		FileRegistersList.setSelectedIndex(position);
		FileRegistersList.ensureIndexIsVisible(position);
    }// GEN-LAST:event_VariablesListMouseClicked

// Este método se llama cada vez que se cierra la forma.

    final void exitForm(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_exitForm
        // Closing the window ends the whole process, not just this frame.
        System.exit(0);
    }// GEN-LAST:event_exitForm

// Método que inicializa los componentes de la interfaz.

    private void initComponents() {

		// The panels use fixed sizes, so resizing is turned off to keep the layout as built.
		setResizable(false);
		setTitle("PICDebugger");

		// A monospaced font keeps the columns of numbers in the lists aligned.
		setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		// The close event is routed to exitForm so the program ends when the window closes.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		// The frame has two cells, the left tab panel and the right CPU panel, added in that order
		// with default constraints.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		LeftPanel = new javax.swing.JPanel();
		// Preferred, maximum and minimum sizes are all the same so the layout cannot grow or
		// shrink this panel.
		LeftPanel.setPreferredSize(new java.awt.Dimension(300, 400));
		LeftPanel.setMaximumSize(new java.awt.Dimension(300, 400));
		LeftPanel.setMinimumSize(new java.awt.Dimension(300, 400));
		// CardLayout holds just one card here, the tabbed pane.
		LeftPanel.setLayout(new java.awt.CardLayout());

		TabbedPane = new javax.swing.JTabbedPane();

		ProgramPanel = new javax.swing.JPanel();
		ProgramPanel.setToolTipText("Program loaded into the PIC.");
		// The name is the literal text "null", not a null reference.
		ProgramPanel.setName("null");
		ProgramPanel.setLayout(new java.awt.BorderLayout());

		ProgramScrollPane = new javax.swing.JScrollPane();
		ProgramScrollPane.setPreferredSize(new java.awt.Dimension(290, 300));
		ProgramScrollPane.setMaximumSize(new java.awt.Dimension(290, 300));
		ProgramScrollPane.setMinimumSize(new java.awt.Dimension(290, 300));

		ProgramList = new javax.swing.JList();
		ProgramList.setToolTipText("Disassembled program loaded into the PIC.");
		// Single selection is needed because the handlers read one index with getSelectedIndex.
		ProgramList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		ProgramList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		ProgramScrollPane.setViewportView(ProgramList);

		ProgramPanel.add(ProgramScrollPane, java.awt.BorderLayout.NORTH);

		ProgramBottomPanel = new javax.swing.JPanel();
		ProgramBottomPanel.setLayout(new java.awt.BorderLayout());

		SetPCButton = new javax.swing.JButton();
		SetPCButton.setToolTipText("Sets PC to be the selected instruction.");
		SetPCButton.setText("Set PC");
		SetPCButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SetPCButtonActionPerformed(evt);
			}
		});

		ProgramBottomPanel.add(SetPCButton, java.awt.BorderLayout.CENTER);

		GotoPCButton = new javax.swing.JButton();
		GotoPCButton.setToolTipText("Sets selection to PC.");
		GotoPCButton.setText("Goto PC");
		GotoPCButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				GotoPCButtonActionPerformed(evt);
			}
		});

		ProgramBottomPanel.add(GotoPCButton, java.awt.BorderLayout.EAST);

		LoadAndSaveProgramPanel = new javax.swing.JPanel();
		LoadAndSaveProgramPanel.setLayout(new java.awt.BorderLayout());

		LoadButton = new javax.swing.JButton();
		LoadButton.setToolTipText("Loads a program.");
		LoadButton.setText("Load");
		LoadButton.setActionCommand("Load");
		LoadButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				LoadButtonActionPerformed(evt);
			}
		});

		LoadAndSaveProgramPanel.add(LoadButton, java.awt.BorderLayout.WEST);

		SaveProgramButton = new javax.swing.JButton();
		SaveProgramButton.setToolTipText("Saves the disassembled program loaded into the PIC.");
		SaveProgramButton.setText("Save");
		SaveProgramButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SaveProgramButtonActionPerformed(evt);
			}
		});

		LoadAndSaveProgramPanel.add(SaveProgramButton, java.awt.BorderLayout.EAST);

		ProgramBottomPanel.add(LoadAndSaveProgramPanel, java.awt.BorderLayout.NORTH);

		SetRemoveBPBouton = new javax.swing.JButton();
		SetRemoveBPBouton.setToolTipText("Sets/Removes a breakpoint at the selected position.");
		SetRemoveBPBouton.setText("Breakpoint");
		SetRemoveBPBouton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SetRemoveBPBoutonActionPerformed(evt);
			}
		});

		ProgramBottomPanel.add(SetRemoveBPBouton, java.awt.BorderLayout.WEST);

		ProgramPanel.add(ProgramBottomPanel, java.awt.BorderLayout.SOUTH);

		TabbedPane.addTab("Program", ProgramPanel);

		SourcePanel = new javax.swing.JPanel();
		SourcePanel.setToolTipText("Source code to assemble.");
		SourcePanel.setLayout(new java.awt.BorderLayout());

		SourceScrollPane = new javax.swing.JScrollPane();
		SourceScrollPane.setPreferredSize(new java.awt.Dimension(290, 290));
		SourceScrollPane.setMaximumSize(new java.awt.Dimension(290, 290));
		SourceScrollPane.setMinimumSize(new java.awt.Dimension(290, 290));

		SourceTextArea = new javax.swing.JTextArea();
		SourceScrollPane.setViewportView(SourceTextArea);

		SourcePanel.add(SourceScrollPane, java.awt.BorderLayout.NORTH);

		SourceBottomPanel = new javax.swing.JPanel();
		SourceBottomPanel.setLayout(new java.awt.BorderLayout());

		AssembleAndLoadButton = new javax.swing.JButton();
		AssembleAndLoadButton.setToolTipText("Assembles the source code above and loads the program into the PIC.");
		AssembleAndLoadButton.setText("Assemble and load");
		AssembleAndLoadButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				AssembleAndLoadButtonActionPerformed(evt);
			}
		});

		SourceBottomPanel.add(AssembleAndLoadButton, java.awt.BorderLayout.SOUTH);

		LoadFileButton = new javax.swing.JButton();
		LoadFileButton.setToolTipText("Loads a file.");
		LoadFileButton.setText("Load File");
		LoadFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				LoadFileButtonActionPerformed(evt);
			}
		});

		SourceBottomPanel.add(LoadFileButton, java.awt.BorderLayout.WEST);

		AssemblerOutputTextField = new javax.swing.JTextField();
		AssemblerOutputTextField.setToolTipText("Assembler output.");
		AssemblerOutputTextField.setEditable(false);
		SourceBottomPanel.add(AssemblerOutputTextField, java.awt.BorderLayout.NORTH);

		SaveFileButton = new javax.swing.JButton();
		SaveFileButton.setToolTipText("Saves the file above.");
		SaveFileButton.setText("Save File");
		SaveFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SaveFileButtonActionPerformed(evt);
			}
		});

		SourceBottomPanel.add(SaveFileButton, java.awt.BorderLayout.EAST);

		SourcePanel.add(SourceBottomPanel, java.awt.BorderLayout.SOUTH);

		TabbedPane.addTab("Source", SourcePanel);

		SymbolicPanel = new javax.swing.JPanel();
		SymbolicPanel.setToolTipText("Symbolic information.");
		SymbolicPanel.setLayout(new java.awt.BorderLayout());

		LabelsPanel = new javax.swing.JPanel();
		LabelsPanel.setLayout(new java.awt.BorderLayout());

		LabelsLabel = new javax.swing.JLabel();
		LabelsLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		LabelsLabel.setText("Labels");
		LabelsLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		LabelsPanel.add(LabelsLabel, java.awt.BorderLayout.NORTH);

		LabelsScrollPane = new javax.swing.JScrollPane();
		LabelsScrollPane.setPreferredSize(new java.awt.Dimension(200, 170));
		LabelsScrollPane.setMaximumSize(new java.awt.Dimension(200, 170));
		LabelsScrollPane.setMinimumSize(new java.awt.Dimension(200, 170));
		LabelsList = new javax.swing.JList();
		LabelsList.setToolTipText("Symbolic information labels.");
		LabelsList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		LabelsList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				LabelsListMouseClicked(evt);
			}
		});

		LabelsScrollPane.setViewportView(LabelsList);

		LabelsPanel.add(LabelsScrollPane, java.awt.BorderLayout.CENTER);

		SymbolicPanel.add(LabelsPanel, java.awt.BorderLayout.NORTH);

		VariablesPanel = new javax.swing.JPanel();
		VariablesPanel.setLayout(new java.awt.BorderLayout());

		VariablesLabel = new javax.swing.JLabel();
		VariablesLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		VariablesLabel.setText("Variables");
		VariablesLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		VariablesPanel.add(VariablesLabel, java.awt.BorderLayout.NORTH);

		VariablesScrollPane = new javax.swing.JScrollPane();
		VariablesScrollPane.setToolTipText("Symbolic information variables.");
		VariablesScrollPane.setPreferredSize(new java.awt.Dimension(200, 170));
		VariablesScrollPane.setMaximumSize(new java.awt.Dimension(200, 170));
		VariablesScrollPane.setMinimumSize(new java.awt.Dimension(200, 170));
		VariablesList = new javax.swing.JList();
		VariablesList.setToolTipText("Symbolic information variables.");
		VariablesList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		VariablesList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				VariablesListMouseClicked(evt);
			}
		});

		VariablesScrollPane.setViewportView(VariablesList);

		VariablesPanel.add(VariablesScrollPane, java.awt.BorderLayout.CENTER);

		SymbolicPanel.add(VariablesPanel, java.awt.BorderLayout.SOUTH);

		TabbedPane.addTab("Symbolic", SymbolicPanel);

		OptionPanel = new javax.swing.JPanel();
		OptionPanel.setToolTipText("PICDebugger options.");
		OptionPanel.setLayout(new javax.swing.BoxLayout(OptionPanel, javax.swing.BoxLayout.Y_AXIS));

		UseSymbolicCheckBox = new javax.swing.JCheckBox();
		UseSymbolicCheckBox.setText("Use symbolic information.");
		UseSymbolicCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				UseSymbolicCheckBoxActionPerformed(evt);
			}
		});

		OptionPanel.add(UseSymbolicCheckBox);

		SaveAsCodCheckBox = new javax.swing.JCheckBox();
		SaveAsCodCheckBox.setText("Save binary files as .cod rather than as .hex.");
		SaveAsCodCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SaveAsCodCheckBoxActionPerformed(evt);
			}
		});

		OptionPanel.add(SaveAsCodCheckBox);

		TabbedPane.addTab("Options", OptionPanel);

		// The card name is the only key for this card within LeftPanel.
		LeftPanel.add(TabbedPane, "card2");

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		// Default constraints place the panels side by side in the order they are added.
		getContentPane().add(LeftPanel, gridBagConstraints1);

		RightPanel = new javax.swing.JPanel();
		RightPanel.setPreferredSize(new java.awt.Dimension(300, 400));
		RightPanel.setMaximumSize(new java.awt.Dimension(300, 400));
		RightPanel.setMinimumSize(new java.awt.Dimension(300, 400));
		RightPanel.setLayout(new java.awt.BorderLayout());

		RightTopPanel = new javax.swing.JPanel();
		RightTopPanel.setPreferredSize(new java.awt.Dimension(180, 170));
		RightTopPanel.setMaximumSize(new java.awt.Dimension(180, 170));
		// No minimum size is set here, unlike the other fixed panels.
		RightTopPanel.setLayout(new java.awt.BorderLayout());

		StackScrollPane = new javax.swing.JScrollPane();
		StackScrollPane.setPreferredSize(new java.awt.Dimension(90, 120));
		StackScrollPane.setMaximumSize(new java.awt.Dimension(90, 120));
		StackScrollPane.setMinimumSize(new java.awt.Dimension(90, 120));

		StackList = new javax.swing.JList();
		StackList.setToolTipText("CPU stack.");
		StackList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		StackList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		StackList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				StackListMouseClicked(evt);
			}
		});

		StackScrollPane.setViewportView(StackList);

		RightTopPanel.add(StackScrollPane, java.awt.BorderLayout.CENTER);

		RightTopTopPanel = new javax.swing.JPanel();
		RightTopTopPanel.setLayout(new java.awt.BorderLayout());

		CPULabel = new javax.swing.JLabel();
		CPULabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		CPULabel.setText("CPU");
		CPULabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		RightTopTopPanel.add(CPULabel, java.awt.BorderLayout.CENTER);

		RightTopTopBottomPanel = new javax.swing.JPanel();
		RightTopTopBottomPanel.setLayout(new java.awt.BorderLayout());

		CPUStateLabel = new javax.swing.JLabel();
		CPUStateLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		CPUStateLabel.setText("CPU State");
		CPUStateLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		RightTopTopBottomPanel.add(CPUStateLabel, java.awt.BorderLayout.WEST);

		StackLabel = new javax.swing.JLabel();
		StackLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		StackLabel.setText("Stack");
		StackLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		RightTopTopBottomPanel.add(StackLabel, java.awt.BorderLayout.CENTER);

		BreakpointsLabel = new javax.swing.JLabel();
		BreakpointsLabel.setText("Breakpoints");
		RightTopTopBottomPanel.add(BreakpointsLabel, java.awt.BorderLayout.EAST);

		RightTopTopPanel.add(RightTopTopBottomPanel, java.awt.BorderLayout.SOUTH);

		RightTopPanel.add(RightTopTopPanel, java.awt.BorderLayout.NORTH);

		BreakpointsScrollPane = new javax.swing.JScrollPane();
		BreakpointsScrollPane.setPreferredSize(new java.awt.Dimension(90, 120));
		BreakpointsScrollPane.setMaximumSize(new java.awt.Dimension(90, 120));
		BreakpointsScrollPane.setMinimumSize(new java.awt.Dimension(90, 120));

		BreakpointsList = new javax.swing.JList();
		BreakpointsList.setToolTipText("Breakpoints.");
		BreakpointsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		BreakpointsList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		BreakpointsList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				BreakpointsListMouseClicked(evt);
			}
		});

		BreakpointsScrollPane.setViewportView(BreakpointsList);

		RightTopPanel.add(BreakpointsScrollPane, java.awt.BorderLayout.EAST);

		CPUStateList = new javax.swing.JList();
		CPUStateList.setToolTipText("CPU's internal registers.");
		// The gray background sets the CPU state list apart; it has no scroll pane, so all rows
		// must fit.
		CPUStateList.setBackground(java.awt.Color.lightGray);
		CPUStateList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		CPUStateList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		CPUStateList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				CPUStateListMouseClicked(evt);
			}
		});

		// The CPU state list sits directly in the panel on the west side, beside the stack in the
		// centre and the breakpoints on the east.
		RightTopPanel.add(CPUStateList, java.awt.BorderLayout.WEST);

		RightPanel.add(RightTopPanel, java.awt.BorderLayout.NORTH);

		RightBottomPanel = new javax.swing.JPanel();
		RightBottomPanel.setLayout(new java.awt.BorderLayout());

		TraceButton = new javax.swing.JButton();
		TraceButton.setToolTipText("Executes one instruction.");
		TraceButton.setText("Trace");
		TraceButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				TraceButtonActionPerformed(evt);
			}
		});

		RightBottomPanel.add(TraceButton, java.awt.BorderLayout.WEST);

		RunButton = new javax.swing.JButton();
		RunButton.setToolTipText("Runs/Stops  the program.");
		RunButton.setText("Run");
		RunButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RunButtonActionPerformed(evt);
			}
		});

		RightBottomPanel.add(RunButton, java.awt.BorderLayout.NORTH);

		AnimateButton = new javax.swing.JButton();
		AnimateButton.setToolTipText("Animated run of the program.");
		AnimateButton.setText("Animate");
		AnimateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				AnimateButtonActionPerformed(evt);
			}
		});

		RightBottomPanel.add(AnimateButton, java.awt.BorderLayout.EAST);

		StepOverButton = new javax.swing.JButton();
		StepOverButton.setToolTipText("Steps over calls.");
		StepOverButton.setText("Step over");
		StepOverButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				StepOverButtonActionPerformed(evt);
			}
		});

		RightBottomPanel.add(StepOverButton, java.awt.BorderLayout.CENTER);

		RightPanel.add(RightBottomPanel, java.awt.BorderLayout.SOUTH);

		FileRegistersPanel = new javax.swing.JPanel();
		FileRegistersPanel.setLayout(new java.awt.BorderLayout());

		FileRegistersScrollPane = new javax.swing.JScrollPane();
		FileRegistersScrollPane.setPreferredSize(new java.awt.Dimension(290, 150));
		FileRegistersScrollPane.setMaximumSize(new java.awt.Dimension(290, 150));
		FileRegistersScrollPane.setMinimumSize(new java.awt.Dimension(290, 150));

		FileRegistersList = new javax.swing.JList();
		FileRegistersList.setToolTipText("File registers.");
		FileRegistersList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		FileRegistersList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		FileRegistersList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				FileRegistersListMouseClicked(evt);
			}
		});

		FileRegistersScrollPane.setViewportView(FileRegistersList);

		FileRegistersPanel.add(FileRegistersScrollPane, java.awt.BorderLayout.SOUTH);

		FileRegistersLabel = new javax.swing.JLabel();
		FileRegistersLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		FileRegistersLabel.setPreferredSize(new java.awt.Dimension(77, 25));
		FileRegistersLabel.setMaximumSize(new java.awt.Dimension(77, 25));
		FileRegistersLabel.setMinimumSize(new java.awt.Dimension(77, 25));
		FileRegistersLabel.setText("File Registers");
		FileRegistersLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		FileRegistersPanel.add(FileRegistersLabel, java.awt.BorderLayout.NORTH);

		RightPanel.add(FileRegistersPanel, java.awt.BorderLayout.CENTER);

		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		// pack() in the constructor then sizes the frame from these fixed panel sizes.
		getContentPane().add(RightPanel, gridBagConstraints2);

		}// GEN-END:initComponents

// Método principal de ejecución del simulador.

    public static void main(String args[]) {
        // The frame is built and shown on the main thread.
        new DebuggerFrame().show();
    }

// Variable declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel LeftPanel;
    private javax.swing.JPanel RightPanel;
    private javax.swing.JTabbedPane TabbedPane;
    private javax.swing.JPanel ProgramPanel;
    private javax.swing.JPanel SourcePanel;
    private javax.swing.JPanel SymbolicPanel;
    private javax.swing.JPanel OptionPanel;
    private javax.swing.JScrollPane ProgramScrollPane;
    private javax.swing.JPanel ProgramBottomPanel;
    private javax.swing.JList ProgramList;
    private javax.swing.JButton SetPCButton;
    private javax.swing.JButton GotoPCButton;
    private javax.swing.JPanel LoadAndSaveProgramPanel;
    private javax.swing.JButton SetRemoveBPBouton;
    private javax.swing.JButton LoadButton;
    private javax.swing.JButton SaveProgramButton;
    private javax.swing.JScrollPane SourceScrollPane;
    private javax.swing.JPanel SourceBottomPanel;
    private javax.swing.JTextArea SourceTextArea;
    private javax.swing.JButton AssembleAndLoadButton;
    private javax.swing.JButton LoadFileButton;
    private javax.swing.JTextField AssemblerOutputTextField;
    private javax.swing.JButton SaveFileButton;
    private javax.swing.JPanel LabelsPanel;
    private javax.swing.JPanel VariablesPanel;
    private javax.swing.JLabel LabelsLabel;
    private javax.swing.JScrollPane LabelsScrollPane;
    private javax.swing.JList LabelsList;
    private javax.swing.JLabel VariablesLabel;
    private javax.swing.JScrollPane VariablesScrollPane;
    private javax.swing.JList VariablesList;
    private javax.swing.JCheckBox UseSymbolicCheckBox;
    private javax.swing.JCheckBox SaveAsCodCheckBox;
    private javax.swing.JPanel RightTopPanel;
    private javax.swing.JPanel RightBottomPanel;
    private javax.swing.JPanel FileRegistersPanel;
    private javax.swing.JScrollPane StackScrollPane;
    private javax.swing.JPanel RightTopTopPanel;
    private javax.swing.JScrollPane BreakpointsScrollPane;
    private javax.swing.JList CPUStateList;
    private javax.swing.JList StackList;
    private javax.swing.JLabel CPULabel;
    private javax.swing.JPanel RightTopTopBottomPanel;
    private javax.swing.JLabel CPUStateLabel;
    private javax.swing.JLabel StackLabel;
    private javax.swing.JLabel BreakpointsLabel;
    private javax.swing.JList BreakpointsList;
    private javax.swing.JButton TraceButton;
    private javax.swing.JButton RunButton;
    private javax.swing.JButton AnimateButton;
    private javax.swing.JButton StepOverButton;
    private javax.swing.JScrollPane FileRegistersScrollPane;
    private javax.swing.JLabel FileRegistersLabel;
    private javax.swing.JList FileRegistersList;
// End of variables declaration//GEN-END:variables

    /** The source file read by Load File, which Save File writes; a.asm until one is read. */
    private String SourceFileName="a.asm";

}
