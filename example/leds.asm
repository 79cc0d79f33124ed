	list p=16f84
STATUS	equ	3
PORTA	equ	5
PORTB	equ	6
TRISB	equ	6
RP0	equ	5
	org	0
	bsf	STATUS,RP0
	clrf	TRISB		; port B drives the LEDs
	bcf	STATUS,RP0
loop	movlw	0x0F		; RB0-RB3 while the button is up
	btfsc	PORTA,0
	movlw	0xF0		; RB4-RB7 while it is down
	movwf	PORTB
	goto	loop
	end
