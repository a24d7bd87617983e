; Sample program loaded by PICDebugger: counts in a variable and shows it on port B.
STATUS  equ 0x03
PORTB   equ 0x06
TRISB   equ 0x06
w       equ 0
f       equ 1
count   var 0x0C
        org 0
start:
        bsf STATUS,5
        clrf TRISB
        bcf STATUS,5
loop:
        incf count,f
        movf count,w
        call show
        goto loop
show:
        movwf PORTB
        return
        end
