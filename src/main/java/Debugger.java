/**
   * An interface specifying all the services offered by a PIC debugger.
   */
public interface Debugger
  {
        /**
         * Animate the simulation.
         */
        void Animate();
        
        /**
         * Assembles the source code and loads the program in memory.
         */
        void AssembleAndLoadSource();
        
        /**
         * Display the Flash, the File Registers, the State and the Stack.
         */
        void DisplayAll();
        
        /**
         * Displays the breakpoints list.
         */
        void DisplayBreakpoints();
        
        /**
         * Displays the File Registers.
         */
        void DisplayFileRegisters();
        
        /**
         * Displays the Flash Memory.
         */
        void DisplayFlash();
        
        /**
         * Displays the current instruction
         */
        void DisplayInstruction();
        
        /**
         * Displays the Stack.
         */
        void DisplayStack();
        
        /**
         * Displays the PIC internal state, as the Program Counter, the work register and the Stack Pointer
         */
        void DisplayState();
        
	/*
	 * Returns a breakpoint
	 */
        int GetBreakpoint(int bkp);
        
        /*
	 * Check the existence of a breakpoint
	 * @return true if a breakpoint is set on the given address, false else
	 */
        boolean IsBreakpoint(int bkp);
        
        /**
         * Load a compiled program into the PIC flash
         */
        void LoadProgram(CompiledProgram Prg);

        /**
         * Load a program file into the PIC flash
         */
        void LoadProgram(String FileName);

        /**
         * Refresh the Flash Memory and rise the pc pointer to a particular address
         */
        void RefreshFlash(int goTo);
        
        /**
         * Removes the breakpoint at some set address.
         */
        void RemoveBreakpoint(int bkp);
        
        /**
         * Run the simulated PIC.
         */
        void Run();
        
        /**
         * Returns true if the simulated PIC is running.
         */
        boolean Running();
        
        /*
         * Saves the PIC content in a .hex file.
         */
        void SaveProgram(String FileName);
        
        /**
         * Saves the source code in a file
         */
        void SaveSource(String FileName);
        
        /**
         * Sets a breakpoint at some wright address.
         */
        void SetBreakpoint(int bkp);
        
        /**
         * Execute the current instruction without getting information about the execution.
         */
        void StepOver();
        
        /**
         * Stops the PIC execution.
         */
        void Stop();
        
        /**
         * Trace Into the executed instructions.
         */
        void Trace();
        
        /**
         * Get the PIC pc
         */
        int getPC();
        
        /**
         * Notify the new source code to the PIC.
         */
        void UpdateSource(String s);
        
        /**
         * Returns the simulated PIC that components are attached to.
         */
        PIC getPIC();
        
        void setPC(int pc);
        
        /**
         * Returns the label address related to the given program counter.
         */
        public int getLabelAddress(int pc);
  }
